package com.quanovan.qtracker.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Shaped like a Kotlin class with a companion object, so callers write
 * EncryptionUtils.Companion.getMD5FromString(s).
 */
public class EncryptionUtils {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * Lower-case hex MD5 (32 characters) of the UTF-8 bytes of text.
         */
        public String getMD5FromString(String text) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
