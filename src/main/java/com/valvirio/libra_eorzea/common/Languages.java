/*
 * Holds the supported language codes and a nested holder that turns a byte array back into a
 * String using the platform default charset.
 */
package com.valvirio.libra_eorzea.common;

public class Languages {
    public static final String[] LANGUAGES = {"ja", "en", "fr", "de"};

    public static class ByteText {
        public static String getValue() {
            return new String(KeyBytes.DATA);
        }

        public static class KeyBytes {
            public static final byte[] DATA = "YOUR_API_KEY".getBytes();
        }
    }
}
