/*
 * Reverses the encryption of the first switch answer so the text can be parsed as SDResult JSON.
 * decrypt builds a new Cipher on each call and shares nothing between calls except the constant
 * key.
 */
package com.dalbetra.baselib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String KEY = "obtatraxfswitch1";

    /**
     * Undoes the switch answer: Base64 text of AES/ECB/PKCS5Padding with the 16-byte KEY.
     */
    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Sixteen UTF-8 bytes select AES-128; a key of any other length would make init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // doFinal throws when the padding does not check out, for example with the wrong key or a
        // cut-off text, and the exception reaches the caller.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
