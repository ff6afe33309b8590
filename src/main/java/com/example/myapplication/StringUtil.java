package com.example.myapplication;

public class StringUtil {
    /** The number formed by the first five digits of {@code text}, or by all of them if fewer; 0 if none. */
    public static int extractFirst5Digits(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length() && digits.length() < 5; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }
}
