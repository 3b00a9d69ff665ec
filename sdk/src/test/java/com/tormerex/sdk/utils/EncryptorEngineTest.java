/*
 * Checks EncryptorEngine.encryptData against a fresh 1024-bit RSA key pair. Text spanning several
 * blocks must come back as URL-safe Base64 without padding. The decoded bytes must split into
 * 128-byte blocks that decrypt in order back to the original UTF-8 text.
 */
package com.tormerex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class EncryptorEngineTest {

    @Test
    public void textLongerThanOneBlockDecryptsBackAndFitsAQueryString() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder text = new StringBuilder();
        // Thirty small JSON objects with non-ASCII letters exceed the 117 bytes one PKCS#1 block
        // of a 1024-bit key can carry, which forces chunking.
        for (int i = 0; i < 30; i++) {
            text.append("{\"user\":").append(i).append(",\"đ\":\"ê\"}");
        }
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String value = EncryptorEngine.encryptData(text.toString(), publicKey);

        assertTrue(value.matches("[A-Za-z0-9_-]+"));
        byte[] encrypted = Base64.decode(value, Base64.URL_SAFE);
        assertTrue(encrypted.length > 128);
        assertEquals(0, encrypted.length % 128);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte slice is decrypted on its own and appended, which undoes per-block
        // encryption.
        for (int start = 0; start < encrypted.length; start += 128) {
            plain.write(cipher.doFinal(encrypted, start, 128));
        }
        assertEquals(text.toString(), new String(plain.toByteArray(), StandardCharsets.UTF_8));
    }
}
