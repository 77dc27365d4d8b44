/*
 * Returns the current calendar year in the device's default time zone.
 */
package com.galbetra.forum.util;

import java.util.Calendar;

public class DateUtil {

    /**
     * 当前年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
