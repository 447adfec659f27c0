/*
 * Mutable year, month and day holder whose month starts at 1. The no-argument constructor takes
 * today from the default Calendar and adds 1 because Calendar months start at 0. toString
 * zero-pads with Locale.US, so 2020, 5, 8 gives 2020-05-08.
 */
package com.selnevex.yangpu.auditValidation.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日历中的日期，month从1开始；toString为 yyyy-MM-dd
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
