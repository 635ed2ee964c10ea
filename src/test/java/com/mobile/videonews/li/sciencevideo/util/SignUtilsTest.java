/*
 * Puts three parameters in an unordered HashMap and checks that SignUtils.buildParamString orders
 * them by key code, so "Z" comes before the lowercase keys. It then computes SHA-1 over that exact
 * string independently and requires SignUtils.sign to return the same hex.
 */
package com.mobile.videonews.li.sciencevideo.util;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request signing: parameters sorted by key, joined as key=value with '&', SHA-1 in lower-case hex. */
@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {
    @Test
    public void signsSortedParameters() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("Z", "0");
        params.put("a", "1");
        assertEquals("Z=0&a=1&b=2", SignUtils.buildParamString(params));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest("Z=0&a=1&b=2".getBytes("UTF-8"))) {
            // %02x gives two lowercase hex digits per byte and keeps leading zeros.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), SignUtils.sign(params));
    }
}
