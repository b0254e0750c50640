/*
 * Declares native methods served by a library that the static initializer loads, plus two Java
 * helpers. b2h turns a byte array into uppercase hexadecimal text, and exists reports whether a
 * class can be found by name.
 */
package com.aldenex.util;

import android.content.Context;

import androidx.annotation.Keep;

import app.codec.LongCodec;

@Keep
public class NativeLib {

    /**
     * Indexed by a 4-bit value from 0 to 15 to give its uppercase hex character.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    public static native void load();

    public static native String getMd5(Context context, String pkgName);

    public static native String f0();

    public static native String f1();

    public static native String f2();

    public static native String f3();

    public static native String f4();

    public static native String f5();

    public static native String f6();

    public static native String f7();

    public static native String f8();

    public static native String fc();

    public static String b2h(byte[] bytes) {

        if (bytes == null) {
            return LongCodec.encode(-33761782990438L);
        }

        int len = bytes.length;
        if (len <= 0) {
            return LongCodec.encode(-33766077957734L);
        }

        // Each byte becomes two characters, so the buffer holds twice the byte count.
        char[] chars = new char[len << 1];
        int k = 0;
        for (int i = 0; i < len; i++) {
            // The high nibble comes first. For byte 0xA7 (-89), -89 >> 4 is -6, and & 0x0f gives
            // 10, which is 'A'; the mask also removes sign extension.
            chars[k++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            chars[k++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        // replaceAll treats its first argument as a regular expression and replaces every match.
        return new String(chars).replaceAll(LongCodec.encode(-33770372925030L), LongCodec.encode(-33890632009318L));
    }

    public static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean test() {
        return false;
    }

    static{
        // Runs once at class initialization; a failed load throws UnsatisfiedLinkError.
        System.loadLibrary(LongCodec.encode(-33903516911206L));
    }
}
