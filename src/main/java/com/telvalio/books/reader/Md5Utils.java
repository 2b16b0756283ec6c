/*
 * Hashes text with MD5 into a 32-character lowercase hex string; md5Short keeps its middle 16
 * characters.
 */
package com.telvalio.books.reader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {

    public static String md5Short(String text) {
        String md5 = md5Hex(text);

        if (md5 != null) {
            // These are characters 8 to 23, that is, bytes 4 through 11 of the digest. A null from
            // md5Hex is passed on.
            md5 = md5.substring(8, 24);
        }
        return md5;
    }

    public static String md5Hex(String text) {
        String md5Hex = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bs = digest.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();

            for (byte x : bs) {
                // toHexString drops leading zeros, so byte 0x0a would give "a"; with this pad it
                // gives "0a".
                if ((x & 0xff) < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(x & 0xff));
            }

            md5Hex = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Hex;
    }
}
