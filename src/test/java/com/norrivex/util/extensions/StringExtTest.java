/*
 * Checks StringExtKt's hashing helpers: md5 gives lowercase hex, and both empty input and an
 * unknown digest name give an empty string instead of throwing.
 */
package com.norrivex.util.extensions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringExtTest {

    @Test
    public void md5GivesLowercaseHexAndEmptyForEmptyInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringExtKt.md5("abc"));
        assertEquals("", StringExtKt.md5(""));
        assertEquals("", StringExtKt.hash("abc", "NO-SUCH-DIGEST"));
    }

    @Test
    public void bytesToHexPadsEachByteToTwoDigits() {
        assertEquals("0aff", StringExtKt.bytesToHex(new byte[] {10, -1}));
    }
}
