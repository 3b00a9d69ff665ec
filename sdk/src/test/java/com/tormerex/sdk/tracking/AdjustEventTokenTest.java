/*
 * Checks that Gson parses the Adjust configuration into AdjustResponse and AdjustEventToken, and
 * that event names map to their tokens.
 */
package com.tormerex.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.tormerex.sdk.init.model.AdjustResponse;

import org.junit.Test;

import java.lang.reflect.Field;

public class AdjustEventTokenTest {

    @Test
    public void configGivesEachListedEventItsToken() {
        AdjustResponse config = new Gson().fromJson("{\"env\":\"production\",\"app_token\":\"app123\","
                + "\"list_token\":{\"open_app\":\"t_open\",\"login\":\"t_login\",\"iap_end\":\"t_iap\"}}", AdjustResponse.class);
        assertEquals("production", config.env);
        assertEquals("app123", config.appToken);
        assertEquals("t_login", config.adjustEventToken.getEventToken("login"));
        assertEquals("t_iap", config.adjustEventToken.getEventToken("iap_end"));
        assertEquals("", config.adjustEventToken.getEventToken("no_such_event"));
        assertNull(config.adjustEventToken.getEventToken("logout"));
        assertTrue(config.adjustEventToken.isAvailable());

        AdjustEventToken withoutOpenApp = new Gson().fromJson("{\"login\":\"t_login\"}", AdjustEventToken.class);
        assertFalse(withoutOpenApp.isAvailable());
    }

    /** Every key the config can carry must come back under its own name. */
    @Test
    public void everyConfigKeyIsReachableUnderItsName() {
        JsonObject tokens = new JsonObject();
        // Gives every SerializedName key the value "t_" plus the key, so login maps to t_login. It
        // then expects getEventToken to return that value for the same key, so a field without a
        // lookup case fails.
        for (Field field : AdjustEventToken.class.getDeclaredFields()) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            if (name != null) {
                tokens.addProperty(name.value(), "t_" + name.value());
            }
        }
        AdjustEventToken parsed = new Gson().fromJson(tokens, AdjustEventToken.class);
        for (String key : tokens.keySet()) {
            assertEquals(key, "t_" + key, parsed.getEventToken(key));
        }
    }
}
