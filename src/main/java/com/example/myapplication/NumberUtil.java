/*
 * Breaks a string into two-character groups separated by single spaces; an odd length leaves a
 * final one-character group, e.g. "12345" becomes "12 34 5", and "" gives "".
 */
package com.example.myapplication;

public class NumberUtil {
    public static String splitIntoPairs(String input) {
        // สร้างตัวแปร StringBuilder เพื่อสะสมการ์ดสตริง
        StringBuilder result = new StringBuilder();
        // วนลูปทุกๆ 2 ตัวอักษร
        for (int i = 0; i < input.length(); i += 2) {
            // ตรวจสอบให้แน่ใจว่าไม่เกินความยาวของสตริง
            if (i + 2 <= input.length()) {
                result.append(input.substring(i, i + 2));
            } else {
                result.append(input.substring(i));
            }
            // เพิ่มช่องว่างหลังจากการ์ดสตริง (ถ้ามี)
            if (i + 2 < input.length()) {
                // Spaces go only between groups, so the result never ends with a space.
                result.append(" ");
            }
        }
        return result.toString();
    }
}
