/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package com.rensarel.szcrm.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密（登录、验证码和修改密码时加密密码）
 */
public class MD5Helper {

    /**
     * @return UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public static String Encrypt5(String str) {
        try {
            // A null input is hashed as the empty string; the text is encoded as UTF-8, so the
            // same input always gives the same 16-byte digest.
            byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff turns a negative byte into 0–255 before formatting, so byte -1
            // prints as "ff" and each byte gives exactly two digits, 32 in total.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required JCA algorithm, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
