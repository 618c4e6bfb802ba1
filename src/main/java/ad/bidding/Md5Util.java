/*
 * Hashes the string's bytes, taken in the platform default charset, with MD5 and returns the
 * digest as lowercase hex, two digits per byte.
 */
package ad.bidding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String string) {
        byte[] hash = null;
        try {
            MessageDigest digest =MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        int len = hash.length;
        for (int i=0; i<len; i++) {
            int value = (hash[i] & 0xff);
            // A byte value below 0x10 gets a leading zero, so 0x0a becomes "0a" and the result
            // always has two characters per byte.
            if (value < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
