/*
 * Tests a string for null or zero length; isNotEmpty is the exact negation.
 */
package com.lannelor.ekto.util;

/**
 * 字符串判空；null 或 "" 为空（空白不算空，调用处自己 trim）
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
