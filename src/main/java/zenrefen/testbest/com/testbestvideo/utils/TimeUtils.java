/*
 * Converts between epoch-millisecond timestamps, Date objects and formatted strings, and renders
 * second counts as zero-padded clock text. Each method builds a fresh SimpleDateFormat, so results
 * follow the device's default locale and time zone. The converters chain: stringToLong goes
 * through stringToDate and dateToLong, longToString through longToDate and dateToString, and
 * getDateAndWeek joins getStrTime with changeweekOne. getTime and changeweekOne report
 * ParseException to Crashlytics and return null; the other parsers pass it to the caller.
 */
package zenrefen.testbest.com.testbestvideo.utils;

import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Shared by getTime and the one-argument getStrTime overloads: a Chinese year-month-day label
     * followed by 24-hour time.
     */
    public static final String CHINA_YEAR_MONTH_DAY_H_M = "yyyy年MM月dd日 HH:mm";
    public static final String DATA_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String DATA_FORMAT_22 = "yyyy-MM-dd'T'HH:mm:sss'Z'";
    public static final String DATA_FORMAT_3 = "dd/MM/yy";
    public static final String DATA_FORMAT_4 = "HH:mm:ss";
    public static final String DATA_YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
    public static final String DATA_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_YY_MM_DD = "yyyy-MM-dd";
    public static final String DATE_YYMMDD ="yyyy/MM/dd";
    public static final String FORMAT_MM_SS = "mm:ss";
    /**
     * The quoted dot puts a literal period between month and day, as getDateAndWeek shows.
     */
    public static final String MM_DD = "MM'.'dd";

    /**
     * Parses text in CHINA_YEAR_MONTH_DAY_H_M and returns its epoch milliseconds as a decimal
     * string, or null after logging a ParseException.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(CHINA_YEAR_MONTH_DAY_H_M);
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str;
        } catch (ParseException e) {
            Crashlytics.logException(e);
        }
        return re_time;
    }

    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(CHINA_YEAR_MONTH_DAY_H_M);
        // Long.valueOf throws NumberFormatException for non-numeric text, so cc_time must be a
        // millisecond count written as digits.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));

        return re_StrTime;
    }

    public static String getStrTime(long cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(CHINA_YEAR_MONTH_DAY_H_M);
        re_StrTime = sdf.format(new Date(cc_time));
        return re_StrTime;
    }

    public static String getStrTime(String format,long cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        re_StrTime = sdf.format(new Date(cc_time));
        return re_StrTime;
    }

    public static String longToString(long currentTime, String formatType)
            throws ParseException {
        Date date = longToDate(currentTime, formatType);// long转Date
        String strTime = dateToString(date, formatType); // date类型转成String
        return strTime;
    }

    /**
     * Formats and then reparses, so the instant is cut down to what formatType can hold: with
     * DATE_YY_MM_DD any time of day becomes local midnight of that day, and with FORMAT_MM_SS the
     * result falls on 1 January 1970.
     */
    public static Date longToDate(long currentTime, String formatType)
            throws ParseException {
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
        return date;
    }

    public static String dateToString(Date data, String formatType) {
        return new SimpleDateFormat(formatType).format(data);
    }

    /**
     * 将字符串转为时间戳
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        // A ParseException from stringToDate reaches the caller; the 0 result covers only a null
        // date.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        date = formatter.parse(strTime);
        return date;
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }



    /**
     * Splits seconds into two-digit minutes and seconds, adding hours once minutes reach 60: 125
     * gives "02:05", while 3725 gives m=62, then h=1 and m=2, so "01:02:05".
     */
    public static String getTimeWithM_S(int time) {
        int m = time / 60;
        int s = time - m * 60;
        if (m >= 60){
            int h = m / 60;
            m = m - h * 60;
            return (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        }else {
            return (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        }
    }

    /**
     * Always three fields: 59 gives "00:00:59" and 3725 gives "01:02:05".
     */
    public static String getTimeLimitH_M_S(int time) {
        int hh = 60 * 60;
        int mi = 60;
        int hour = time / hh;
        int minute = (time - hour * 60 * 60) / mi;
        int second = time - hour * 60 * 60 - minute * mi;

        return (hour >= 10 ? hour : "0" + hour) + ":"
                + (minute >= 10 ? minute : "0" + minute) + ":" +
                (second >= 10 ? second : "0" + second);
    }

    /**
     * Leftover seconds are dropped, so 3725 gives "01:02".
     */
    public static String getTimeLimitH_M(long time) {
        long hh = 60 * 60;
        long mi = 60;
        long hour = time / hh;
        long minute = (time - hour * hh) / mi;

        return (hour >= 10 ? hour : "0" + hour) + ":"
                + (minute >= 10 ? minute : "0" + minute);
    }

    /**
     * Shows limit minus elapsed seconds; an overrun is shown as its absolute value with a leading
     * minus, so limit 60 and timing 90 give "-00:00:30".
     */
    public static String getTestTimeLimit(long timeLimit, long timing) {
        long time = timeLimit - timing;
        if (time < 0) {
            time = timing - timeLimit;
            return "-" + getTimeLimitH_M_S((int) time);
        } else {
            return getTimeLimitH_M_S((int) time);
        }
    }

    /**
     * Hours are only subtracted, never shown, so 3725 gives "02:05", not "62:05".
     */
    public static String getTimeLimitM_S(long time) {
        long hh = 60 * 60;
        long mi = 60;
        long hour = time / hh;
        long minute = (time - hour * hh) / mi;
        long second = time - hour * hh - minute * mi;

        return (minute >= 10 ? minute : "0" + minute) + ":"
                + (second >= 10 ? second : "0" + second);
    }

    /**
     * Same sign handling in mm:ss form: limit 60 and timing 90 give "-00:30".
     */
    public static String getTestTimeLimit_M_S(long timeLimit, long timing) {
        long time = timeLimit - timing;
        if (time < 0) {
            time = timing - timeLimit;
            return "-" + getTimeLimitM_S(time);
        } else {
            return getTimeLimitM_S(time);
        }
    }

    /**
     * Month.day, two spaces, then the Chinese weekday name for the same timestamp.
     */
    public static String getDateAndWeek(long time) {
        return getStrTime(MM_DD,time) + "  " + changeweekOne(String.valueOf(time));
    }

    /**
     * 根据时间戳获取当前时间的字符串
     *
     * @param millisecond 时间戳
     * @param type        时间戳转化类型  例如：MM / dd
     * @return String 根据对应type转化时间得到的字符串
     */
    public static String getDateTimeByMillisecond(String millisecond, String type) {
        Date date = new Date(Long.valueOf(millisecond));
        SimpleDateFormat format = new SimpleDateFormat(type);
        String dateString = format.format(date);
        return dateString;
    }

    /**
     * 根据时间戳获取当前是星期几
     *
     * @param time 时间戳
     * @return String 返回星期x
     */
    public static String changeweekOne(String time) {

        Calendar cd = null;
        String week = null, times;
        int mydate = 0;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Long lcc_time = Long.valueOf(time);
        long lt = new Long(lcc_time);
        // Formatting to a string with second precision and parsing it back drops the milliseconds
        // before the Calendar reads the weekday.
        times = sdr.format(new Date(lt));
        Date date;
        try {
            date = sdr.parse(times);
            cd = Calendar.getInstance();

            cd.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain below maps each
            // value to its Chinese name.
            mydate = cd.get(Calendar.DAY_OF_WEEK);

        } catch (ParseException e) {
            Crashlytics.logException(e);
        }

        // If parsing failed, mydate stays 0, no branch matches and the method returns null.
        if (mydate == 1) {
            week = "星期日";
        } else if (mydate == 2) {
            week = "星期一";
        } else if (mydate == 3) {
            week = "星期二";
        } else if (mydate == 4) {
            week = "星期三";
        } else if (mydate == 5) {
            week = "星期四";
        } else if (mydate == 6) {
            week = "星期五";
        } else if (mydate == 7) {
            week = "星期六";
        }

        return week;
    }
}
