/*
 * Computes the MD5 digest of a string and renders it as lowercase hex, two characters per byte.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Utils {


    public static String md5(String s) {
        String digestHexStr = "";
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash depends on that encoding.
            // Any failure leaves md5 returning an empty string.
            byte[] bs = digest.digest(s.getBytes());
            digestHexStr = toHexString(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestHexStr;
    }

    /**
     * toHexString
     *
     * @param bytes
     * @return
     */
    public static String toHexString(byte[] bytes) {
        int value;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            value = bytes[i];
            // Maps the signed byte into 0 to 255, so -1 becomes 255 and prints as "ff". Values
            // below 16 get a leading zero, so 10 prints as "0a".
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(value));
        }
        return buffer.toString();
    }
}
