package com.library.baseui.util.other;

/**
 * What a Chinese resident ID number tells.
 */
public class IdCardUtils {

    /**
     * The sex digit (17th of 18, 15th of 15): odd 男, even 女; "未知" for anything else.
     */
    public static String getGender(String idcard) {
        int length = idcard == null ? 0 : idcard.length();
        if (length != 18 && length != 15) {
            return "未知";
        }
        char digit = idcard.charAt(length == 18 ? 16 : 14);
        if (!Character.isDigit(digit)) {
            return "未知";
        }
        return (digit - '0') % 2 == 1 ? "男" : "女";
    }
}
