/*
 * Small string helpers: SHA-1 hex digests, joining lists or arrays with a separator, splitting
 * into longs, and list to array conversion.
 */
package com.valvirio.libra_eorzea.common.updater;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class StringUtil {
    public static String sha1(String input) {
        String result = "";
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = input.getBytes("UTF-8");

            mDigest.update(bytes, 0, bytes.length);
            byte[] sha1Hash = mDigest.digest();

            Formatter formatter = new Formatter();
            for (byte b : sha1Hash) {
                // Each digest byte becomes two lowercase hex digits, giving 40 characters; a
                // negative byte such as -1 prints as ff.
                formatter.format("%02x", b);
            }
            result = formatter.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns an empty string if SHA-1 or UTF-8 is unavailable.
        return result;
    }

    public static String join(List<String>list) {
        return joinWith(list, ",");
    }

    public static String joinWith(List<?> list, String with) {
        StringBuilder ret = new StringBuilder();
        int index = 0;
        // Every element but the last is followed by the separator, then the last is added alone,
        // e.g. [a, b, c] gives a,b,c; an empty list gives an empty string.
        for (;index < list.size() - 1;++index) {
            ret.append(list.get(index)).append(with);
        }
        if (!list.isEmpty()) {
            ret.append(list.get(index));
        }
        return ret.toString();
    }

    public static String join(Object[]list) {
        return joinWith(list, ",");
    }

    public static String joinWith(Object[]list, String with) {
        StringBuilder ret = new StringBuilder();
        int index = 0;
        // Same as the list version: one element gives just that element, none gives an empty
        // string.
        for (;index < list.length - 1;++index) {
            ret.append(list[index]).append(with);
        }
        if (index < list.length) {
            ret.append(list[index]);
        }
        return ret.toString();
    }

    public static List<Long> splitToLongs(String str, String delimiter) {
        // The delimiter is a regular expression, so characters like . or | need escaping; empty
        // pieces are skipped, e.g. 1,,2 gives [1, 2], and a non-number throws
        // NumberFormatException.
        String[] array = str.split(delimiter);
        List<Long> ret = new ArrayList<Long>();
        for(int i = 0; i < array.length; i++) {
            if (!array[i].equals("")) {
                ret.add(Long.valueOf(array[i]));
            }
        }
        return ret;
    }
    
    

    public static String[] toArray(List<String> input) {
    	String[] array = new String[input.size()];
    	array = input.toArray(array);
    	return array;
    }

}
