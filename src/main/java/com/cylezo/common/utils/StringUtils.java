/*
 * Reports whether a string is null or made only of whitespace.
 */
package com.cylezo.common.utils;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        // Character.isWhitespace also counts tabs and line breaks, and the first other character
        // ends the scan with false.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
