/*
 * Turns numbers and Unix timestamps in seconds into display strings. Every date method writes the
 * time into one shared static Calendar fixed to UTC+8 and reads its fields back. Methods taking
 * isTimeUpdate can skip that write and reuse the instant left by the last call that wrote it. Two
 * DecimalFormat instances pad integers to two digits and print doubles with two decimals.
 */
package com.talnovel.utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class FormatUtils {
	private static final DecimalFormat	mDecimalFormat	= new DecimalFormat("0.00");
	/**
	 * Calendar fields are read in UTC+8; getFormatDate2SecondNotHasYear reads in UTC only during
	 * its own call.
	 */
	private static final TimeZone		mTZ				= TimeZone.getTimeZone("GMT+08:00");
	private static final Calendar		mCalendar		= Calendar.getInstance(mTZ);

	private FormatUtils() {
	}

	/**
	 * 格式化数字，保留两位小数
	 */
	public static String formatNumber(final double d) {
		// For example, 3.14159 gives 3.14 and 1 gives 1.00.
		return mDecimalFormat.format(d);
	}

	private static final DecimalFormat	mDF	= new DecimalFormat("00");

	/**
	 * 格式化数字，至少两位
	 */
	public static String formatNumber(final int d) {
		// Pads without truncating: 5 gives 05, 123 stays 123.
		return mDF.format(d);
	}

	/**
	 * 格式化 xxxx-xx-xx
	 */
	public static String getFormatDate2Month(final long timeT) {
		// timeT is in seconds, so it is scaled to milliseconds; 0 becomes 1970-01-01 08:00 in
		// UTC+8, and this returns 1970-01-01.
		mCalendar.setTimeInMillis(timeT * 1000);
		return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 格式化 xx-xx xx:xx
	 */
	public static String getFormatDate2Minute(final long timeT) {
		// For 0 this returns 01-01  08:00, with two spaces between date and time.
		mCalendar.setTimeInMillis(timeT * 1000);
		// HOUR_OF_DAY is the 24-hour field, so 13:05 prints as 13:05.
		return formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  "
				+ formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE));
	}

	/**
	 * 格式化到分钟 xxxx-xx-xx xx:xx
	 */
	public static String getFormatDate2MinuteHasYear(final long timeT, final boolean isTimeUpdate) {
		// With false, timeT is ignored and the fields come from the instant the shared calendar
		// last held, so an earlier call must have set it.
		if (isTimeUpdate) {
			mCalendar.setTimeInMillis(timeT * 1000);
		}
		return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  "
				+ formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE));
	}

	/**
	 * 格式化到秒，带年份
	 */
	public static String getFormatDate2SecondHasYear(final long timeT, final boolean isTimeUpdate) {
		if (isTimeUpdate) {
			mCalendar.setTimeInMillis(timeT * 1000);
		}
		// Same reuse rule; 0 with true gives 1970-01-01  08:00:00.
		return mCalendar.get(Calendar.YEAR) + "-" + formatNumber(mCalendar.get(Calendar.MONTH) + 1) + "-" + formatNumber(mCalendar.get(Calendar.DAY_OF_MONTH)) + "  "
				+ formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE)) + ":" + formatNumber(mCalendar.get(Calendar.SECOND));
	}

	/**
	 * 格式化到秒， 不带年份
	 */
	public static String getFormatDate2SecondNotHasYear(final long timeT, final boolean isTimeUpdate) {
		// The zone switch happens only with true; with false, the last stored instant is read in
		// UTC+8. For 3661 and true the result is 01:01:01.
		if (isTimeUpdate) {
			// This changes the shared zone to UTC for this call only; it is restored below.
			mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			mCalendar.setTimeInMillis(timeT * 1000);
		}
		final String result = formatNumber(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + formatNumber(mCalendar.get(Calendar.MINUTE)) + ":" + formatNumber(mCalendar.get(Calendar.SECOND));
		// Runs on both paths, so later calls read UTC+8 again.
		mCalendar.setTimeZone(mTZ);
		return result;
	}
}
