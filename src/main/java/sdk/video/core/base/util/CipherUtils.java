package sdk.video.core.base.util;

/**
 * Light cipher for report payloads: every char is XOR-ed with the key, so applying it twice with
 * the same key gives the text back.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static String encrypt(String text, int key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The cast keeps only the low 16 bits of key. Example: 'A' (65) with key 1 becomes '@'
            // (64).
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
