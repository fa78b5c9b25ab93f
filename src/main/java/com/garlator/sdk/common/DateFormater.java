/*
 * Formats a Date as text under a SimpleDateFormat pattern, using a formatter built anew on each
 * call and the JVM's default time zone.
 */
package com.garlator.sdk.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateFormater {

	/**
	 * 按格式把日期转换为字符串
	 */
	public static String dateToString(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
