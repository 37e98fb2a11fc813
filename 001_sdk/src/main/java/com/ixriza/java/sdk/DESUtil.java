/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. Both public methods build a new Cipher through cipher, so calls share no state.
 * Checked crypto failures, such as a key shorter than 8 bytes or a padding error on decrypt, are
 * rethrown as IllegalArgumentException.
 */
package com.ixriza.java.sdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding，密文为Base64；key取前8字节，iv取UTF-8字节的前8字节
 */
public class DESUtil {

    private DESUtil() {

    }

    public static String encrypt(String key, String iv, String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String decrypt(String key, String iv, String text) {
        try {
            // Base64 decoding runs before any cipher work and throws IllegalArgumentException
            // itself on malformed text, so callers see one exception type either way.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getDecoder().decode(text));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8)));
        return cipher;
    }
}
