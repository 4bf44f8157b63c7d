/*
 * Pins the encoding rules shared with the server and the form validators, as plain checks under
 * Robolectric with a bare Application. AES is checked by a round trip with a fixed key and by a
 * wrong key. The sign is checked as the exact MD5 of fastjson's serialisation of a RequestMode.
 * Each validator gets one value it accepts and one it rejects.
 */
package com.zalrelio.xiaozhi.utils;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.zalrelio.xiaozhi.entitys.RequestMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The wire rules shared with the server (AES data, MD5 sign) and the input checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolRulesTest {
    private static final String KEY = "k3Y9aQ2xLm7Pz0Rt";

    @Test
    public void aesRoundTripsThroughTheQuotedCipherText() {
        String plain = "{\"real_name\":\"张三\",\"amount\":\"100.00\"}";
        String cipherText = DWAESUtils.encrypt(plain, KEY);

        // The cipher text is written into a JSON field, so it must not contain line breaks.
        assertFalse(cipherText.contains("\n"));
        // ApiManager hands decrypt the reply's data written back as JSON, i.e. in quotes.
        assertEquals(plain, DWAESUtils.decrypt(JSON.toJSONString(cipherText), KEY));
    }

    @Test
    public void aesWithAnotherKeyFailsAndAnEmptyKeyDoesNotThrow() {
        String quoted = JSON.toJSONString(DWAESUtils.encrypt("{\"type\":\"2\"}", KEY));

        // A wrong key throws instead of returning garbled text.
        assertThrows(IllegalArgumentException.class, () -> DWAESUtils.decrypt(quoted, "0000000000000000"));
        assertEquals("", DWAESUtils.encrypt("{}", ""));
    }

    @Test
    public void signIsTheMd5OfTheDataStringSent() {
        RequestMode data = new RequestMode();
        data.setAccount("13800138000");
        data.setPassword("abc123");

        // The sign is taken over exactly this string, so renaming or reordering the fields changes
        // the hash.
        assertEquals("{\"account\":\"13800138000\",\"password\":\"abc123\"}", JSON.toJSONString(data));
        assertEquals("28f9a65ddeec7245468d088ad726467d", Utils.getMd5_32(data));
    }

    @Test
    public void inputChecksAcceptGoodValuesAndRejectBadOnes() {
        assertTrue(ValidateRegularUtils.isMobile("13800138000"));
        // Differs from the accepted number only in the second digit.
        assertFalse(ValidateRegularUtils.isMobile("12800138000"));
        assertTrue(ValidateRegularUtils.isPassword("abc123"));
        // Letters only, with no digit.
        assertFalse(ValidateRegularUtils.isPassword("abcdef"));
        assertTrue(ValidateRegularUtils.isBankNO("6222020200112233446"));
        // Differs from the accepted number only in the last, check digit.
        assertFalse(ValidateRegularUtils.isBankNO("6222020200112233445"));
        assertTrue(ValidateRegularUtils.validateIDCard("11010519491231002X"));
        // The same ID with the check character X replaced by 1.
        assertFalse(ValidateRegularUtils.validateIDCard("110105194912310021"));
        assertTrue(ValidateRegularUtils.isEmail("zhang.san@example.com"));
        // The domain has no dot-separated suffix.
        assertFalse(ValidateRegularUtils.isEmail("zhang.san@example"));
    }
}
