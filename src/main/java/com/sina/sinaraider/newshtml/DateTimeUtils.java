/*
 * Formats and parses timestamps for display, using SimpleDateFormat patterns and relative texts
 * such as "刚刚" or "5分钟前" chosen by how far a time lies behind the current clock. Each method
 * builds its own SimpleDateFormat on every call, so no formatter state is shared between calls.
 * The parsers return 0 when parsing fails. shortRelativeTime reads 0 or less as "刚刚", so
 * relativeTimeFromString turns unparseable text into that word. Times older than a day fall back
 * to formatDateAdaptive, which drops the year for dates in the current year.
 */
package com.sina.sinaraider.newshtml;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 日期时间处理/格式化处理类
 */
public class DateTimeUtils {

	public static String currentDateTime() {
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A fresh Calendar carries the default time zone, which is the zone SimpleDateFormat
		// already uses by default.
		formater.setTimeZone(Calendar.getInstance().getTimeZone());
		return formater.format(new Date());
	}

	/**
	 * 动态格式显示方式 早于当前年份显示 yyyy-MM-dd，否则显示 MM-dd
	 */
	public static String formatDateAdaptive(Long time) {
		long currentTime = System.currentTimeMillis();// 当前时间
		Date date = new Date(time);
		Date currentDate = new Date(currentTime);
		String pattern = "";
		// getYear counts years since 1900 in the default zone. Only the comparison matters here,
		// so a time in the current year or in a later year prints without the year.
		if (date.getYear() < currentDate.getYear()) {
			pattern = "yyyy-MM-dd";
		} else {
			pattern = "MM-dd";
		}
		return new SimpleDateFormat(pattern).format(time);
	}

	/**
	 * 格式 yyyy-MM-dd
	 */
	public static String formatDay(Long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	/**
	 * 格式日期时间 格式 yyyy-MM-dd HH:mm:ss
	 */
	public static long parseDateTime(String text) {
		// Stays 0 when parsing fails, for example for text with no time part. Null input also
		// throws inside the try and ends up here as 0.
		long dateTime = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date date = format.parse(text);
			dateTime = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}
	
	/**
	 * 格式日期时间 格式 yyyy-MM-dd HH:mm
	 */
	public static long parseDateTimeMinute(String text) {
		long dateTime = 0;
		// parse(String) need not consume the whole text, so a string that ends in seconds also
		// parses with this pattern, and the seconds are ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		try {
			Date date = format.parse(text);
			dateTime = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * 时间的相对格式显示
	 */
	public static String relativeTimeText(long dateTime) {
		long current = System.currentTimeMillis();

		long delta = current - dateTime;

		// A time of 0 or less is the parsers' failure value. It reads as "从未更新" instead of a date
		// near the epoch.
		if (dateTime <= 0) {
			return "从未更新";
		}

		// A time at or after the current moment shows as a date instead of a relative text.
		if (delta <= 0) {
			return formatDateAdaptive(dateTime);
		}

		// Integer division truncates. For example, a delta of 125000 ms fails the 60000 check,
		// passes the 3600000 check, and gives 125000/60000 = 2, so "2分钟前".
		if (delta < 10 * 1000) {
			return "刚刚";
		}

		if (delta < 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / 1000);
			sb.append("秒前");
			return sb.toString();
		}

		if (delta < 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / (60 * 1000));
			sb.append("分钟前");
			return sb.toString();
		}

		// 24*60*60*1000 = 86400000, which fits in an int. Anything a day or more old falls through
		// to the adaptive date.
		if (delta < 24 * 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / (60 * 60 * 1000));
			sb.append("小时前");
			return sb.toString();
		}

		return formatDateAdaptive(dateTime);
	}

	/**
	 * 日期时间输入格式化 yyyy-MM-dd HH:mm:ss 格式化为字符串 yyyy-MM-dd HH:mm
	 */
	public final static String normalizeToMinute(String dateTime){
		// Parses with seconds and prints without them. Text that fails to parse becomes
		// formatMinute(0), the epoch in the default zone.
		return formatMinute(parseDateTime(dateTime));
	}
	
	public final static String formatMinute(long time){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	public final static String relativeTimeFromString(String datetime){
		return shortRelativeTime(parseDateTime(datetime));
	}
	
	/**
	 * Unlike relativeTimeText, 0 or less gives "刚刚", and a delta of exactly 0 also reaches "刚刚"
	 * because only negative deltas show a date.
	 */
	public final static String shortRelativeTime(long dateTime) {
		long current = System.currentTimeMillis();

		if (dateTime <= 0) {
			return "刚刚";
		}

		long delta = current - dateTime;

		if (delta < 0) {
			return formatDateAdaptive(dateTime);
		}

		if (delta < 10 * 1000) {
			return "刚刚";
		}

		if (delta < 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / 1000);
			sb.append("秒前");
			return sb.toString();
		}

		if (delta < 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / (60 * 1000));
			sb.append("分钟前");
			return sb.toString();
		}

		if (delta < 24 * 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(delta / (60 * 60 * 1000));
			sb.append("小时前");
			return sb.toString();
		}

		return formatDateAdaptive(dateTime);
	}
	
	
	/**
	 * Tries the pattern with seconds, then the pattern without them. If both fail, it uses the
	 * current time, so unparseable text shows as "刚刚". Null or empty text gives "未知".
	 */
	public static String smartDateText(String dateText) {

		if (dateText == null || dateText.length() == 0) {

			return "未知";

		}

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date dateCreated = null;

		try {

			dateCreated = simpleDateFormat.parse(dateText);

		} catch (Exception e) {

			e.printStackTrace();

		}

		if (dateCreated == null) {

			String dateFormatter = "yyyy-MM-dd HH:mm";

			SimpleDateFormat myFormatter = new SimpleDateFormat(dateFormatter);

			try {

				dateCreated = myFormatter.parse(dateText);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		if (dateCreated == null) {

			dateCreated = new Date();
		}
		long dateCreatedMdsLong = dateCreated.getTime();
		
		Calendar helperCal = Calendar.getInstance();
		Date now = new Date();
		helperCal.setTime(now);
		// Calendar months start at 0, so this is January 1, 00:00:00 of the current year. The time
		// only sets the boundary between the year-style text and the shorter forms.
		helperCal.set(helperCal.get(Calendar.YEAR), 0, 1, 0, 0, 0);
		long startOfCurrentYearMs = helperCal.getTime().getTime();

		String result = "";
		if (dateCreatedMdsLong < startOfCurrentYearMs) {

			helperCal.setTime(dateCreated);
			int year = helperCal.get(Calendar.YEAR);
			int month = helperCal.get(Calendar.MONTH) + 1;
			int day = helperCal.get(Calendar.DATE);

			result = year + "年" + month + "月" + day + "日";

		} else {

			helperCal.setTime(now);
			// This boundary is the current moment minus one calendar day, not midnight. Times
			// earlier in this year print as MM-dd with single digits padded, so month 3 becomes
			// "03".
			helperCal.add(Calendar.DATE, -1);
			long startOfYesterDayMs = helperCal.getTime().getTime();

			if (dateCreatedMdsLong < startOfYesterDayMs) {

				helperCal.setTime(dateCreated);
				int month = helperCal.get(Calendar.MONTH) + 1;
				int day = helperCal.get(Calendar.DATE);
				String monthText = String.valueOf(month);
				String dayText = String.valueOf(day);
				
				if(month<10){
					monthText = "0" + monthText;
				}
				
				if(day<10){
					dayText = "0" + dayText;
				}
				
				result =  monthText + "-" + dayText;

			} else {
				
				Date nowDate = new Date();
				long thisTimeMil = nowDate.getTime();
				long timeDiffMil = thisTimeMil - dateCreatedMdsLong;
				
				// A future time gives a negative difference and so lands on "刚刚".
				if(timeDiffMil<1000 * 60){
					
					result = "刚刚";
					
				}else if(timeDiffMil<1000 * 60 * 60){
					
					result ="" + timeDiffMil/(1000 * 60) + "分钟前";
					
				}else if(timeDiffMil<1000 * 60 *60 *24){
					
					result ="" + timeDiffMil/(1000 * 60 * 60) + "小时前";
					
				}else{
					// Reached only when the difference is at least 24 hours yet not before the
					// one-calendar-day boundary.
					result ="24小时前";
				}
				

			}
		}
		return result;
	}
	
	/**
	 * The cast applies before % and /. For example, 3725000 ms gives 3725 s, which is 1 hour, 2
	 * minutes and 5 seconds, printed as "01时02分05秒". 65000 ms has no hours and prints "01分05秒".
	 */
	public static String formatDuration(long millis) {
		int seconds = (int) (millis / 1000) % 60;
		int minutes = (int) (millis / 1000) / 60 % 60;
		int hours = (int) (millis / 1000) / 3600;

		String text = null;
		if (hours > 0) {
			text = String.format("%02d时%02d分%02d秒", hours, minutes, seconds);
		} else {
			text = String.format("%02d分%02d秒", minutes, seconds);
		}

		return text;

	}
	
	public static String formatMinuteString(String dateTime){
		// Parses and prints with the same minute pattern. Text that fails to parse prints the
		// epoch.
		return formatMinute(parseDateTimeMinute(dateTime));
	}
}
