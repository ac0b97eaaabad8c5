/*
 * Wraps the JDK Cipher and MessageDigest for AES in CBC mode with PKCS5 padding and for MD5 hex
 * text. encrypt and decrypt both go through run, which builds a fresh Cipher on every call, so no
 * cipher state is shared between calls or threads.
 */
package app.leave;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. The first argument is the 16-byte IV and the second the key (16, 24 or
 * 32 bytes): the init and session pairs are passed as (iv, key), and submitOtp passes a 16-character
 * cut of digest(digest(otp)) with the whole 32-character digest(otp) as the key.
 */
public class AesCipher {
    public static byte[] encrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, iv, key, data);
    }

    public static byte[] decrypt(byte[] iv, byte[] key, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, iv, key, data);
    }

    static byte[] run(int mode, byte[] iv, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key length selects AES-128, -192 or -256. An IV that is not 16 bytes, or a key of
        // any other length, makes init throw. A decrypt with the wrong key or IV usually fails in
        // doFinal's padding check.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** MD5 of the UTF-8 text as 32 lowercase hex characters. */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero and treats the byte as unsigned, so 0x0a becomes
                // "0a" and every byte adds exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform. The unchecked wrapper spares
            // callers a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
