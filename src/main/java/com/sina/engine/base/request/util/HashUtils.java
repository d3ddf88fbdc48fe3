package com.sina.engine.base.request.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * The MD5 of the text in hex, usable as a file name.
     */
    public static String hash(String text) {
        try {
            // String.valueOf turns null into "null", so a null text hashes like the word null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive; %032x restores leading zeros, so the result is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
