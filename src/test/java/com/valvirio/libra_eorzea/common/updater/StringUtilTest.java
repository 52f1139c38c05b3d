/*
 * Checks that StringUtil.sha1 hashes multi-byte Japanese text over its UTF-8 bytes into 40 hex
 * digits.
 */
package com.valvirio.libra_eorzea.common.updater;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void sha1HashesEveryUtf8ByteOfNonAsciiText() {
        assertEquals("4615f73dff39fb40bf9f578b696e930768f74f22", StringUtil.sha1("ラベンダーベッド"));
    }
}
