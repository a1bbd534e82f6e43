/*
 * Encrypts or decrypts strings with AES in ECB mode under a fixed key, and carries the ciphertext
 * as Base64 without line breaks.
 */
package org.bitspark.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Utils {
    private static final byte[] KEY = "org.bitspark.spk".getBytes(StandardCharsets.UTF_8);

    /**
     * Mode 0 decrypts Base64 input and any other mode encrypts. Any exception, such as malformed
     * Base64 or bad padding, returns the input unchanged, so a caller cannot tell a failure from a
     * success.
     */
    public static String enc(int mode, String s) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            if (mode == 0) {
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                return new String(cipher.doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return s;
        }
    }
}
