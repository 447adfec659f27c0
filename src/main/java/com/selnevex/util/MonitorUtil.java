/*
 * Static helpers convert text forms of numbers, URLs and timestamps. Every formatter is created
 * inside the call, so the methods share no state and need no call order. The date helpers parse
 * one pattern and format another. The date4j-based ones first rewrite the input into the dash form
 * that the DateTime constructor reads. When parsing fails they fall back instead of throwing:
 * "00", an empty string, or usually the input unchanged.
 */
package com.selnevex.util;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonitorUtil {

	public static String parseValue(String value) {
		// "#.##" keeps at most two decimals and drops trailing zeros, so "3.456" gives "3.46",
		// "2.50" gives "2.5" and "7" gives "7"; null or non-numeric input reaches the catch.
		DecimalFormat df = new DecimalFormat("#.##");
		try {
			return df.format(Double.parseDouble(value));
		} catch (Exception e) {
			return "00";
		}
	}

	public static String parseURL(String url) {
		String encodedUrl = "";
		try {
			// Java中URL地址包含有中文和分隔符控制字符的特殊符号 则需要对其做处理
			encodedUrl = URLEncoder.encode(url, "utf-8");
			// 还原编码后的“/”和“:”，并把空格编码成的“+”换成“%20”
			encodedUrl = encodedUrl.replaceAll("%2F", "/");
			encodedUrl = encodedUrl.replaceAll("%3A", ":");
			// URLEncoder has already turned any literal + into %2B, so only encoded spaces change
			// here: "dir/a b" becomes "dir/a%20b", while ?, & and = stay percent-encoded.
			encodedUrl = encodedUrl.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedUrl;
	}

	public static String abs(String value) {
		try {
			// "-5" gives "5", but "-2147483648" stays negative because Math.abs overflows; digits
			// beyond int range throw and fall through to the return below.
			return String.valueOf(Math.abs(Integer.parseInt(value)));
		} catch (Exception e) {
			// 非整数时原样返回
		}
		return value;
	}

	public static String monthHelp(String startDateTime, int count) {
		DateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.CHINA);
		DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);

		try {

			// The input must match the slash pattern; it is re-rendered in the dash form because
			// the date4j DateTime constructor reads that form.
			Date date = inFormat.parse(startDateTime);
			String parseDateString = outFormat.format(date);
			DateTime starDateTime = new DateTime(parseDateString);
			// count is in days and may be negative; plusDays carries over month and year ends, so
			// day 30 of a 30-day month plus 1 is day 1 of the next month.
			DateTime endDateTime = starDateTime.plusDays(count);
			startDateTime = endDateTime.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return startDateTime;
	}

	public static String monthHelp(String startDateTime, int count,
			DateFormat dateFormat) {
		DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);

		try {

			// Same steps as the overload above, except the caller's DateFormat parses the input.
			Date date = dateFormat.parse(startDateTime);
			String parseDateString = outFormat.format(date);
			DateTime starDateTime = new DateTime(parseDateString);
			DateTime endDateTime = starDateTime.plusDays(count);
			startDateTime = endDateTime.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return startDateTime;
	}

	/**
	 * 计算指定日期前后 count 天的日期
	 * 
	 * @param date
	 * @param count
	 * @return
	 */
	public static Date monthAgo(Date date, int count) {
		// The Calendar starts at the current moment, so if setTime fails on a null date, that
		// moment is returned; add rolls months and years, so -1 on the 1st gives the previous
		// month's last day.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(date);
			c.add(Calendar.DATE, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c.getTime();
	}

	public static String getMonth(String startDateTime) {
		String month = "";
		DateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.CHINA);
		DateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);

		try {

			Date date = inFormat.parse(startDateTime);
			String parseDateString = outFormat.format(date);
			DateTime starDateTime = new DateTime(parseDateString);
			// getDay() is date4j's day of the month, so day 07 yields "7"; on failure the empty
			// string is returned.
			month = starDateTime.getDay().toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return month;
	}

	public static String toDates(String dates) {
		if (dates == null || "".equals(dates))
			return "";
		String date = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",
					Locale.CHINA);
			// Dropping T and every space lets both the T-separated and the space-separated forms
			// match the joined pattern; seconds are lost in the output.
			String dateString = dates.replace("T", "");
			dateString = dateString.replace(" ", "");
			SimpleDateFormat informat = new SimpleDateFormat(
					"yyyy-MM-ddHH:mm:ss", Locale.CHINA);
			Date date1 = informat.parse(dateString);
			date = format.format(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String toDatess(String dates) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// A value that does not parse comes back unchanged.
		String dateString = dates.replace("T", "");
		dateString = dateString.replace(" ", "");
		SimpleDateFormat informat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",
				Locale.CHINA);
		Date date = null;
		try {
			date = informat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? dates : format.format(date);
	}

	public static String toDate(String dates) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.CHINA);
		SimpleDateFormat informat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.CHINA);
		Date date = null;
		try {
			// Only text with the 年/月/日 markers parses; the result keeps minutes and switches to
			// slashes.
			date = informat.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? dates : format.format(date);
	}

	public static String fromDates(String dates) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",
				Locale.CHINA);
		SimpleDateFormat informat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		Date date = null;
		try {
			// DateFormat.parse ignores trailing text, so an input with seconds still parses, and
			// the seconds are dropped from the slash output.
			date = informat.parse(dates);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? dates : format.format(date);
	}

	public static String fromDatess(String dates) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		// Only T is removed, so a value with a space before the time will not parse and comes
		// back unchanged.
		String dateString = dates.replace("T", "");
		SimpleDateFormat informat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",
				Locale.CHINA);
		Date date = null;
		try {
			date = informat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? dates : format.format(date);
	}

	public static String getCurrentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The time is formatted in the default locale and time zone.
		return dateFormat.format(new Date());
	}

}
