/*
 * Parses text to numbers and falls back to a default instead of throwing.
 */
package com.library.baseui.utile.number;

public class IntParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Trims first, so " 42 " gives 42. Null input or text like "4x" throws inside the try
            // and yields the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
