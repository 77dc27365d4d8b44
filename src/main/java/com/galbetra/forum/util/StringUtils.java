package com.galbetra.forum.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * At least one dot is required after "@", so "a@b" is rejected.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 用户名只能包含中文、字母、数字和下划线
     */
    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$");
    /**
     * 密码为6到20位字母、数字或符号
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");

    /**
     * True for null, "" and the text "null" (what "" + null gives); whitespace is not trimmed.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isUsernameFormat(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    public static boolean isPasswordFormat(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * At most two decimals, without trailing zeros: 12.35f gives "12.35", 12.0f gives "12".
     */
    public static String floatFormat(float value) {
        // Uses the default locale, so in some locales the decimal separator is a comma. Rounding
        // is DecimalFormat's HALF_EVEN.
        return new DecimalFormat("0.##").format(value);
    }
}
