/*
 * Converts between date strings and Date values. It formats with shared fixed patterns, parses
 * with a pattern the caller gives, maps a date string to a Chinese weekday label and builds a Date
 * from a timestamp read by fixed character offsets. The parse methods catch their own failures and
 * still return a value, so a bad input is not signalled to the caller.
 */
package com.brarevio.lottery.uitl;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil {
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	public static String formatDateTime(Date date) {
		return dateTimeFormat.format(date);
	}

	/**
	 * On a ParseException the Date made at entry is returned, so bad input yields the current
	 * time, never null.
	 */
	public static Date parseDate(String dateString, String format) {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return date;
	}

	public static String getWeekdayName(String dateString,
			SimpleDateFormat dateFormat) {
		int weekDay;
		String weekDayName = "";
		try {
			Date date = dateFormat.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6:
			// Sunday maps to 周日 and Saturday, 7 - 1 = 6, maps to 周六.
			weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

			switch (weekDay) {
			case 0:
				weekDayName = "周日";
				break;

			case 1:
				weekDayName = "周一";
				break;

			case 2:
				weekDayName = "周二";
				break;

			case 3:
				weekDayName = "周三";
				break;

			case 4:
				weekDayName = "周四";
				break;

			case 5:
				weekDayName = "周五";
				break;

			case 6:
				weekDayName = "周六";
				break;

			default:
				break;
			}
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		// Empty when parsing fails.
		return weekDayName;
	}

	public static Date parseUtcDate(String dateString) {
		Date outDate = new Date();

		try {
			// The offsets assume four year digits, then month, day, hour, minute and second as two
			// digits each, each after one separator, then three millisecond digits at offsets 20
			// to 22; the separators themselves are never checked.
			String year = dateString.substring(0, 4);
			String month = dateString.substring(5, 7);
			String date = dateString.substring(8, 10);
			String hrs = dateString.substring(11, 13);
			String mins = dateString.substring(14, 16);
			String secs = dateString.substring(17, 19);
			int ms = Integer.valueOf(dateString.substring(20, 23));

			// Calendar months are zero-based, so a month text of "03" becomes 2.
			Calendar calendar = new GregorianCalendar(Integer.valueOf(year),
					Integer.valueOf(month) - 1, Integer.valueOf(date),
					Integer.valueOf(hrs), Integer.valueOf(mins),
					Integer.valueOf(secs));
			calendar.set(Calendar.MILLISECOND, ms);

			calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

			outDate = new Date(calendar.getTimeInMillis());
			// The shared launch date is set only when every field parsed; otherwise the error is
			// logged and the current time is returned.
			AppHelper.launchDate = outDate;

		} catch (Exception e) {
			Log.e("iws", "getUTCStringToDate e:" + e);
		}

		return outDate;
	}
}
