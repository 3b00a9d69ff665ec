package com.tormerex.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts data for the server with its RSA public key.
 */
public class EncryptorEngine {

    /**
     * Encrypts the UTF-8 bytes of data with RSA/ECB/PKCS1Padding, in as many blocks as the key
     * size allows (key bytes - 11 each), and returns the joined blocks as URL-safe Base64 with no
     * padding or line breaks, so the value can stand in a query string as it is.
     */
    public static String encryptData(String data, String base64X509PublicKey) {
        try {
            byte[] keyBytes = Base64.decode(base64X509PublicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int blockSize = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int start = 0; start < plain.length; start += blockSize) {
                out.write(cipher.doFinal(plain, start, Math.min(blockSize, plain.length - start)));
            }
            return Base64.encodeToString(out.toByteArray(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("encryptData failed", e);
        }
    }
}
