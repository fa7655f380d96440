/*
 * Static date and time helpers for formatting, parsing, day counts, age, a month-based sign index
 * and relative "ago" text. Each formatter is built fresh per call with the default locale, so no
 * formatter instance is shared. Parse methods log a ParseException and return the current time
 * instead. Most timestamp formatters return null for zero. pickerTime chains pickerTimeTo10Str,
 * pickerTimeTo19Str and str19ToDate. timeBeforeNow reads the public millisecond fields, so
 * changing them changes its output.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.text.TextUtils;

import com.garbetix.vision.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description 日期操作工具类
 */
public class DateUtil {
	public static long minuteMillis = 1000 * 60;
    public static long hourMillis = minuteMillis * 60;
    public static long dayMillis = hourMillis * 24;
    /**
     * Approximate units: a month is 30 days and a year is 360 days, used only as thresholds and
     * divisors in timeBeforeNow.
     */
    public static long monthMillis = dayMillis * 30;
    public static long yearMillis = monthMillis * 12;

    private static SimpleDateFormat createFormat(String pattern){
    	return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * 获得当前日期
     *
     * @return
     */
    public static Date curDate() {
        Date date = new Date();
        return date;
    }

    /**
     * 获得当前日期字符串
     *
     * @param format
     * @return
     */
    public static String curDateStr(String format) {
        Date now = new Date();
        SimpleDateFormat sf = createFormat(format);
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String formatDate(Date date, String format){
    	SimpleDateFormat sf = createFormat(format);
    	return sf.format(date);
    }

    public static String formatDate(long time) {
        return timeToDateStr10(time);
    }

    public static String formatTime(Context context, long time) {
        return timeBeforeNow(context, time);
    }

    /**
     * 获得当前日期，10位字符串
     *
     * @return
     */
    public static String curDateStr10() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyy-MM-dd");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateStr6() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyyMM");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateStr7() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyy-MM");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateStr8() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyyMMdd");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateStr14() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyyMMddHHmmss");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateStr16() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyy-MM-dd HH:mm");
        String nowStr = sf.format(now);
        return nowStr;
    }

    /**
     * 获得当前日期，19位字符串
     *
     * @return
     */
    public static String curDateStr19() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyy-MM-dd HH:mm:ss");
        String nowStr = sf.format(now);
        return nowStr;
    }

    /**
     * 6位时间字符串
     *
     * @return
     */
    public static String curTimeStr6() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("HHmmss");
        String nowStr = sf.format(now);
        return nowStr;
    }

    /**
     * 8位时间字符串
     *
     * @return
     */
    public static String curTimeStr8() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("HH:mm:ss");
        String nowStr = sf.format(now);
        return nowStr;
    }

    /**
     * 12位字符串，带毫秒
     *
     * @return
     */
    public static String curTimeStr12() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("HH:mm:ss:SSS");
        String nowStr = sf.format(now);
        return nowStr;
    }

    public static String curDateMselStr18() {
        Date now = new Date();
        SimpleDateFormat sf = createFormat("yyyyMMddHHmmssSSSS");
        String nowStr = sf.format(now);
        return nowStr;
    }

    /**
     * 获得日期，返回19位字符串
     *
     * @return
     */
    public static String putDateToTimeStr19(Date date) {
        SimpleDateFormat sf = createFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sf.format(date);
        return dateStr;
    }

    /**
     * 获得日期，返回10位字符串
     *
     * @return
     */
    public static String putDateToTimeStr10(Date date) {
        SimpleDateFormat sf = createFormat("yyyy-MM-dd");
        String dateStr = sf.format(date);
        return dateStr;
    }

    /**
     * 时间转化成指 定日期:yyyy年MM月dd日 格式
     *
     * @param time
     * @return
     */
    public static String parseTimeToDate(long time) {
        SimpleDateFormat formatter = createFormat("yyyy年MM月dd日");
        Date curDate = new Date(time);
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获得当月第一天
     *
     * @return
     */
    public static String montchFirstDayStr() {
        String dateStr = curDateStr19();
        // Characters 8 to 10 of "yyyy-MM-dd HH:mm:ss" are the day of the month. On day 15 the
        // calendar goes back 14 days to the first.
        String dayStr = dateStr.substring(8, 10);
        int day = Integer.valueOf(dayStr);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -(day - 1));
        Date firstDayMonth = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String state = sdf.format(firstDayMonth);
        return state;
    }

    public static String yearFirstDayStr() {
        String dateStr = curDateStr19();
        String year = dateStr.substring(0, 4);
        return year + "-01-01";
    }

    /**
     *时长转换"xx(h) xx(m) xx(s)"
     */
    public static String toDateTime(long time) {
    	// Rounds down to whole seconds, then splits into hours, minutes and seconds. 3725000 ms
    	// gives 3725 s, so 5 s and 62 min, which becomes 1 hour and 2 min: "1(h) 2(m) 5(s)".
    	long totalSeconds = time/1000;
    	
    	long durseconds = totalSeconds%60;
    	long durminutes = (totalSeconds-durseconds)/60;

    	long durhours = durminutes/60;
    	durminutes = durminutes%60;

    	String timeStr = durhours+"(h) "+durminutes+"(m) "+durseconds+"(s)";

    	return timeStr;
    }

    public static String curDateHour() {
        String dateStr = curDateStr19();
        // The two characters after the space in the 19-character string are HH.
        int index = dateStr.indexOf(" ");
        String hour = dateStr.substring(index + 1, index + 3);
        return hour;
    }

	/**
	 * 字符转时间，19位字符串
	 *
	 * @param dateTime
	 * @return
	 */
	public static Date str19ToDate(String dateTime) {
		SimpleDateFormat sf = createFormat("yyyy-MM-dd HH:mm:ss");
		// Default result: if parsing fails, the caller gets the current time rather than null.
		Date date = new Date();
		try {
			date = sf.parse(dateTime);
		} catch (ParseException e) {
			LogUtil.e(e);
		}
		return date;
	}

    /**
     * 字符转时间，10位字符串
     *
     * @param dateTime
     * @return
     */
    public static Date str10ToDate(String dateTime) {
        SimpleDateFormat sf = createFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sf.parse(dateTime);
        } catch (ParseException e) {
        	LogUtil.e(e);
        }
        return date;
    }

    public static long str10ToTime(String dateTime) {
        return str10ToDate(dateTime).getTime();
    }

    /**
     * 时间戳处理成5位字符串，月日
     *
     * @param dateTime
     * @return
     */
    public static String timeToDateStr5(long dateTime) {
        String dateStr = null;
        // Zero is treated as "no time" and gives null rather than a formatted epoch; the other
        // zero-checked formatters below behave the same way.
        if (dateTime != 0) {
            Date date = new Date(dateTime);
            DateFormat df = createFormat("MM-dd");
            try {
                dateStr = df.format(date);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return dateStr;
    }
    
    /**
     * 时间戳处理成5位字符串，时分
     *
     * @param dateTime
     * @return
     */
    public static String timeToStr5(long dateTime) {
    	String dateStr = null;
    	if (dateTime != 0) {
    		Date date = new Date(dateTime);
    		DateFormat df = createFormat("HH:mm");
    		try {
    			dateStr = df.format(date);
    		} catch (Exception e) {
    			LogUtil.e(e);
    		}
    	}
    	return dateStr;
    }
    
    /**
     * 时间戳处理成16位字符串，带时分
     *
     * @param dateTime
     * @return
     */
    public static String timeToDateStr16(long dateTime) {
        String dateStr = null;
        if (dateTime != 0) {
            Date date = new Date(dateTime);
            DateFormat df = createFormat("yyyy-MM-dd HH:mm");
            try {
                dateStr = df.format(date);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return dateStr;
    }

    /**
     * 时间戳处理成14位字符串，带时分
     *
     * @param dateTime
     * @return
     */
    public static String timeToDateStr14(long dateTime) {
        String dateStr = null;
        if (dateTime != 0) {
            Date date = new Date(dateTime);
            DateFormat df = createFormat("yy/MM/dd HH:mm");
            try {
                dateStr = df.format(date);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return dateStr;
    }

    /**
     * 日期选择器转成19位字符串
     */
	public static String pickerTimeTo19Str(int pickerYear, int pickerMonth,
			int pickerDayOfMonth) {
		String dateStr = pickerTimeTo10Str(pickerYear, pickerMonth,
				pickerDayOfMonth);
		// pickerTimeTo10Str always appends at least the year, so the first branch is the one
		// taken. The time of day is the current clock time, not midnight.
		if (!TextUtils.isEmpty(dateStr)) {
			return new StringBuffer(dateStr).append(" ")
					.append(curTimeStr8()).toString();
		} else {
			return curDateStr19();
		}
	}

    /**
     * 日期选择器转成10位字符串
     */
    public static String pickerTimeTo10Str(int pickerYear, int pickerMonth, int pickerDayOfMonth) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(pickerYear);
        buffer.append("-");
        // The picker month is zero-based, so 0 becomes "01". Month and day are padded to two
        // digits, so month 2 and day 5 give "03" and "05".
        int month = (pickerMonth + 1);
        if (month < 10)
            buffer.append("0");
        buffer.append(month);
        buffer.append("-");
        if (pickerDayOfMonth < 10)
            buffer.append("0");
        buffer.append(pickerDayOfMonth);
        return buffer.toString();
    }

    /**
     * 日期选择器转成时间戳
     *
     * @return 毫秒时间戳
     */
    public static long pickerTime(int pickerYear, int pickerMonth, int pickerDayOfMonth) {
        // Picker values become "yyyy-MM-dd HH:mm:ss" with the current time of day, then are parsed
        // back into milliseconds.
        return str19ToDate(pickerTimeTo19Str(pickerYear, pickerMonth, pickerDayOfMonth)).getTime();
    }

    /**
     * 两个时间戳间隔天数
     *
     * @return
     */
    public static int daysBetween(long time1, long time2) {
        // Zero in either argument means "unset" and gives 0 days.
        if (time1 == 0 || time2 == 0) {
            return 0;
        }
        // Absolute difference in days, rounded up: 1.5 days (129600000 ms) gives 2, and any
        // partial day counts as a whole one.
        return (int) Math.ceil(Math.abs((time2 - time1) / 86400000.0));
    }
    
    /**
     * 计算两个日期间的天数
     * @param startDate
     * @param endDate
     * @return
     */
    public static int daysBetween(String startDate,String endDate){
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        // Parsing in UTC puts both dates at exact midnights, so the difference is a whole multiple
        // of 86400000 with no daylight-saving hour. A parse failure leaves the result at 0.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date startTime = sdf.parse(startDate);
            Date endTime = sdf.parse(endDate);
            days = daysBetween(startTime.getTime(), endTime.getTime());
        } catch (Exception e) {
        	LogUtil.e(e);
        }
        return days;
    }
    
    /**
     * 时间戳转为10位年月日时间
     * @param dateTime
     * @return
     */
    public static String timeToDateStr10(long dateTime){
        String dateStr = null;
        // Unlike the formatters above, zero is not special-cased and formats as the epoch date in
        // the default time zone.
        Date date = new Date(dateTime);
        DateFormat df = createFormat("yyyy-MM-dd");
        try {
            dateStr = df.format(date);
        } catch (Exception e) {
        	LogUtil.e(e);
        }
        return dateStr;
    }
    
    /**
     * 时间戳转为11位月-日 时:分时间
     * @param dateTime
     * @return
     */
	public static String timeToDateStr11(long dateTime) {
		String dateStr = null;
		Date date = new Date(dateTime);
		DateFormat df = createFormat("MM-dd HH:mm");
		try {
			dateStr = df.format(date);
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return dateStr;
	}
    
    /**
     *选择日期计算的到的星座
     * @param month 月
     * @param day 日
     * @return  计算出的星座
     */
    public static int pickerHoroscope(Context context,int month,int day){
        int dates=day;
        // Cutoff day of each zero-based month; a day before the cutoff belongs to the previous
        // month's index. For month 0 and day 10, 10 < 21 gives -1, which the modulo wraps to 11.
        // The result is always 0 to 11 when the month is in range.
        int []values={21,20,21,21,22,22,23,24,24,24,23,22};
        if(dates<values[month]){
            month=month-1 ;
        }
        month=(month+values.length)%values.length;
        return (month);
    }
    
    /**
     *计算年龄
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 计算出的岁数
     */
    public static int ageCaculate(int year,int month,int day){
        Calendar cal = Calendar.getInstance();
        int yearNow=cal.get(Calendar.YEAR);  
        // Calendar.MONTH is zero-based, so callers must pass a zero-based month for the
        // comparisons below.
        int monthNow=cal.get(Calendar.MONTH);
        int dayNow=cal.get(Calendar.DATE);
        int age = 0;
        // A birth year equal to or after the current year gives 0. Otherwise one year is taken off
        // when this year's birthday has not yet come; for example, ten years back with the birth
        // month later than now gives 9.
        if(year<yearNow){
            age=yearNow-year;
            if(monthNow==month){
                if(dayNow<day){
                    age--;
                }
            }else if(monthNow<month){
                age--;          
            }
        }
        
        return age;
    }
    
    /**
     * 获取当前精确到秒的时间戳
     * @return
     */
    public static long currentSeconds(){
    	return System.currentTimeMillis()/1000;
    }
    
    /**
     * 显示时间xx**前
     * @param time
     * @return
     */
    public static String timeBeforeNow(Context context, long time){
    	String strTime = null;
        if (time == 0) {
            return strTime;
        }
        // Chooses the largest unit the gap strictly exceeds; 90 minutes (5400000 ms) gives 1 hour.
        // A gap of exactly 60000 ms or less, or a time in the future, gives the just_now text.
        long durmsec = System.currentTimeMillis()-time;
        if(durmsec>yearMillis){
        	int durInt = (int)(durmsec/yearMillis);
        	strTime = context.getResources().getString(R.string.years_ago_param, durInt);
        }else if(durmsec>monthMillis){
        	int durInt = (int)(durmsec/monthMillis);
        	strTime = context.getResources().getString(R.string.months_ago_param, durInt);
        }else if(durmsec>dayMillis){
        	int durInt = (int)(durmsec/dayMillis);
        	strTime = context.getResources().getString(R.string.days_ago_param, durInt);
        }else if(durmsec>hourMillis){
        	int durInt = (int)(durmsec/hourMillis);
        	strTime = context.getResources().getString(R.string.hours_ago_param, durInt);
        }else if(durmsec>minuteMillis){
        	int durInt = (int)(durmsec/minuteMillis);
        	strTime = context.getResources().getString(R.string.minutes_ago_param, durInt);
        }else{
        	strTime = context.getResources().getString(R.string.just_now);
        }
        return strTime;
    }
}
