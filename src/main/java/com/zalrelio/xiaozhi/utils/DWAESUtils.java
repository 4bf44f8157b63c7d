package com.zalrelio.xiaozhi.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the request and reply data: AES/ECB/PKCS5Padding with the session key's UTF-8 bytes,
 * ciphertext as Base64 on one line (it travels in the query string).
 */
public class DWAESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Before login the key is empty and no cipher can be made: the result is then "" and the
     * server answers that the account must log in.
     */
    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e("encrypt failed: " + e);
            return "";
        }
    }

    /**
     * @param quotedCipherText the reply's data as ApiManager passes it: JSON.toJSONString of the
     *                         ciphertext string, i.e. wrapped in quotes
     * @return the plain JSON text; a wrong key throws IllegalArgumentException
     */
    public static String decrypt(String quotedCipherText, String key) {
        String cipherText = (String) JSON.parse(quotedCipherText);
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
