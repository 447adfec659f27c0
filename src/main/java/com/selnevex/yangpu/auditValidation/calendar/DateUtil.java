/*
 * Static date helpers for the calendar. Each takes a 1-based month and converts it to Calendar's
 * 0-based month inside. The month helpers clear a fresh Calendar and set it to the 1st so that no
 * current time fields leak into the result. The string helpers parse and format yyyy-MM-dd with a
 * new SimpleDateFormat on each call.
 */
package com.selnevex.yangpu.auditValidation.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日历用的日期计算；日期字符串为 yyyy-MM-dd，星期值0为周日、6为周六
 */
public class DateUtil {

    private static SimpleDateFormat format() {
        // A new formatter on each call, because SimpleDateFormat holds internal state and is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum follows leap years: February 2020 gives 29, February 2021 gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 该月1日是星期几
     */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Calendar's SUNDAY is 1, so subtracting 1 gives 0 for Sunday through 6 for Saturday, the
        // column index CalendarView draws with.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getWeekDayFromDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format().parse(date));
        } catch (ParseException e) {
            // If the text does not parse, the calendar keeps its current time and today's weekday
            // is returned.
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 该月每一天的日期字符串
     */
    public static List<String> getYearaddMonthList(int year, int month) {
        List<String> list = new ArrayList<String>();
        int days = getMonthDays(year, month);
        for (int day = 1; day <= days; day++) {
            list.add(new CustomDate(year, month, day).toString());
        }
        return list;
    }

    /**
     * 日期加减count天
     */
    public static String monthHelp(String date, int count) {
        SimpleDateFormat sdf = format();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            // Calendar rolls over month and year ends: "2020-12-31" plus 1 gives "2021-01-01"; a
            // negative count moves back.
            calendar.add(Calendar.DAY_OF_MONTH, count);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input is returned unchanged.
            return date;
        }
    }
}
