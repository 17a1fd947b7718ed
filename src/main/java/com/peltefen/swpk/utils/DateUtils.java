/*
 * Formats and parses dates with Chinese-locale patterns and converts Gregorian dates to lunar
 * dates. solarToLunar counts days from the lunar 1900 new year with daysFromCivil and subtracts
 * whole lunar years using yearDays. It then walks the months with monthDays and leapDays, all read
 * from bit fields of LUNAR_INFO. getChinaMonthString and getChinaDayString turn the resulting
 * numbers into Chinese names.
 */
package com.peltefen.swpk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <b>描述:</b>日期格式化、解析与公历转农历<br>
 */
public class DateUtils {

	/**
	 * 农历1900-2100年数据：低4位为闰月月份（0为无闰月），第5-16位依次为正月到腊月的大小（1为30天），
	 * 第17位为闰月大小（1为30天）
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
			0x0d520 // 2100
	};
	/**
	 * LUNAR_INFO[y - MIN_YEAR] holds year y, so the table covers lunar years 1900 through 2100.
	 */
	private static final int MIN_YEAR = 1900;
	/** 农历1900年正月初一为公历1900-01-31 */
	private static final long BASE_DAY = daysFromCivil(1900, 1, 31);

	private static final String[] CHINA_MONTH = {"正月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "冬月", "腊月"};
	private static final String[] CHINA_NUMBER = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/**
	 * 按格式 pattern 格式化毫秒时间
	 */
	public static String formatDateDT(long mills, String pattern) {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
		// between callers; the default time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(mills));
	}

	/**
	 * 格式化为"yyyy年MM月"
	 */
	public static String formatDateDT3(long mills) {
		return formatDateDT(mills, "yyyy年MM月");
	}

	/**
	 * 格式化为"MM月dd日"
	 */
	public static String formatDateMD(long mills) {
		return formatDateDT(mills, "MM月dd日");
	}

	/**
	 * 按格式 pattern 解析为毫秒，解析失败为0
	 */
	public static long parseDateToMill(String date, String pattern) {
		if (date == null || pattern == null) {
			return 0;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// The input is trimmed first; the formatter is lenient by default, so an out-of-range
			// field such as month 13 rolls into the next year instead of failing.
			return format.parse(date.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * 按"yyyy-MM-dd"解析为毫秒，解析失败为0
	 */
	public static long parseDateToMill(String date) {
		return parseDateToMill(date, "yyyy-MM-dd");
	}

	/**
	 * 公历转农历（公历1900-01-31至2100-12-31），month 为1-12；
	 * 返回 {农历年, 农历月(1-12), 农历日, 是否闰月(1是0否)}，超出范围时全为0
	 */
	public static int[] solarToLunar(int year, int month, int day) {
		long offset = daysFromCivil(year, month, day) - BASE_DAY;
		// Dates before the lunar 1900 new year give a negative offset; Gregorian years past 2100
		// are rejected before the loop indexes the table.
		if (offset < 0 || year > MIN_YEAR + LUNAR_INFO.length - 1) {
			return new int[]{0, 0, 0, 0};
		}
		int lunarYear = MIN_YEAR;
		int yearDays = yearDays(lunarYear);
		// Whole lunar years are subtracted until the remainder fits in one; what remains is the
		// day offset within lunarYear.
		while (offset >= yearDays) {
			offset -= yearDays;
			lunarYear++;
			// Stops before yearDays would read past the end of the table for late dates whose
			// lunar year runs beyond it.
			if (lunarYear >= MIN_YEAR + LUNAR_INFO.length) {
				return new int[]{0, 0, 0, 0};
			}
			yearDays = yearDays(lunarYear);
		}
		int leap = leapMonth(lunarYear);
		int lunarMonth = 1;
		boolean isLeap = false;
		while (true) {
			// The walk visits months 1, 2, 3 and so on, and after month leap it inserts the leap
			// month with its own length; e.g. with leap = 4 the order is 1, 2, 3, 4, leap 4, 5.
			int days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// 闰月紧跟在同名的月之后
			if (!isLeap && lunarMonth == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				lunarMonth++;
			}
		}
		// The offset is zero-based, so an offset of 0 is day 1 of the month.
		return new int[]{lunarYear, lunarMonth, (int) offset + 1, isLeap ? 1 : 0};
	}

	/**
	 * 农历月份名，如 1 -> "正月"，11 -> "冬月"，12 -> "腊月"
	 */
	public static String getChinaMonthString(int month) {
		if (month < 1 || month > 12) {
			return "";
		}
		return CHINA_MONTH[month - 1];
	}

	/**
	 * 农历日名，如 1 -> "初一"，20 -> "二十"，21 -> "廿一"，30 -> "三十"
	 */
	public static String getChinaDayString(int day) {
		if (day < 1 || day > 30) {
			return "";
		}
		if (day <= 10) {
			return "初" + CHINA_NUMBER[day - 1];
		}
		if (day < 20) {
			// e.g. 15 gives "十" + CHINA_NUMBER[4], that is "十五".
			return "十" + CHINA_NUMBER[day - 11];
		}
		if (day == 20) {
			return "二十";
		}
		if (day < 30) {
			return "廿" + CHINA_NUMBER[day - 21];
		}
		return "三十";
	}

	/** 农历年的总天数 */
	private static int yearDays(int y) {
		// 348 is twelve 29-day months. The loop masks 0x8000 down to 0x10, the twelve month bits,
		// and adds one day for each 30-day month, so a year with seven set bits and no leap month
		// has 355 days.
		int sum = 348;
		int info = LUNAR_INFO[y - MIN_YEAR];
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((info & i) != 0) {
				sum++;
			}
		}
		return sum + leapDays(y);
	}

	/** 闰月月份，无闰月为0 */
	private static int leapMonth(int y) {
		return LUNAR_INFO[y - MIN_YEAR] & 0xf;
	}

	/** 闰月天数，无闰月为0 */
	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	/** 农历 y 年 m 月（非闰月）的天数 */
	private static int monthDays(int y, int m) {
		// m = 1 tests 0x8000 and m = 12 tests 0x10, the same bits yearDays counts.
		return (LUNAR_INFO[y - MIN_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	/** 公历日期距1970-01-01的天数（与时区无关） */
	private static long daysFromCivil(int y, int m, int d) {
		// Counting from March moves the leap day to the end of the year; e.g. 1970-01-01 becomes
		// year 1969, era 4, yoe 369, doy 306, doe 135080, and 4 × 146097 + 135080 − 719468 = 0.
		y -= m <= 2 ? 1 : 0;
		long era = (y >= 0 ? y : y - 399) / 400;
		long yoe = y - era * 400;
		long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe - 719468;
	}
}
