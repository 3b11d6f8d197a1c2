package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a fixed key, for the play tokens.
 */
public class AESOperator {
    private final SecretKeySpec key;

    /** key: 16, 24 or 32 characters. */
    public AESOperator(String key) {
        // The key's bytes come from the platform default charset. The byte count, not the
        // character count, must be 16, 24 or 32, or every decrypt returns an empty array.
        this.key = new SecretKeySpec(key.getBytes(), "AES");
    }

    /** Decrypts Base64 text given as bytes; an empty array when it cannot be decrypted. */
    public byte[] decrypt(byte[] base64) {
        try {
            // ECB decrypts each 16-byte block on its own, so no IV is needed.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as bad Base64, the wrong key or bad padding, gives an empty array,
            // never null.
            return new byte[0];
        }
    }
}
