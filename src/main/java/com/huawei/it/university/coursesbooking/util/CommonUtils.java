/*
 * Turns server timestamps in the yyyy-MM-dd HH:mm:ss form into display pieces, using shared static
 * SimpleDateFormat instances and month and weekday tables. Calendar helpers lay out a Monday-first
 * week: its Monday, seven day numbers, a month and year label, and a sortable week key. canCancel
 * and isFireType compare a start time with a caller-supplied current time; canCancel needs the
 * start at least 14 calendar days ahead, and isFireType needs it fewer than 7 days ahead according
 * to getGapDays. divideDate reads localized suffixes that setString loads into static fields, so
 * setString must run on some instance first. The remaining helpers treat "null" as empty, cut
 * decimals and read the screen width.
 */
package com.huawei.it.university.coursesbooking.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.ilearning.libray.utils.DateUtil;
import com.huawei.it.university.R;
import com.huawei.it.university.coursesbooking.entity.CourseEntity2;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * CommonUtils.
 */
public class CommonUtils {
    public static final String pattern1 = "yyyy-MM-dd HH:mm:ss";
    public static final String pattern2 = "yyyy年MM月dd日";
    public static final String pattern3 = "HH:mm";
    public static final String pattern4 = "MM月dd日";

    /**
     * The divideDate* methods all parse with sdf1 and then format with sdf2, sdf4 or sdf3.
     */
    public static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
    static SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat sdf4 = new SimpleDateFormat("MM月dd日");
    private Context context;
    /**
     * Filled by setString and null until then; divideDate's concat throws NullPointerException if
     * these are still null.
     */
    private static String yearStr;
    private static String monthStr;
    private static String dayStr;

    /**
     * Indexed by month minus one; getMonth indexes it directly with Calendar.MONTH, which is
     * zero-based.
     */
    private static String[] monthFullName = new String[]{"January", "Febrary", "March", "April", "May", "June", "July", "August", "september", "October", "November", "December"};
    private static String[] month = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Monday-first order, matching the week that getMonday and getDates lay out.
     */
    public static String[] weekday = new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    /**
     * The Context is kept only so setString can read string resources.
     */
    public CommonUtils(Context context) {
        this.context = context;
    }

    /**
     * 字符串赋值.
     */
    public void setString() {
        yearStr = context.getResources().getString(R.string.fragment3_3);
        monthStr = context.getResources().getString(R.string.fragment3_4);
        dayStr = context.getResources().getString(R.string.fragment3_5);

    }

    /**
     * 分割日期显示
     *
     * @param str 日期字符串
     * @return String
     */
    public static String divideDate(String str) {
        // Splits on '-' and appends the month and day suffixes to parts 1 and 2. For example,
        // "yyyy-03-05" becomes "03"+monthStr+"05"+dayStr. Any time after the day stays attached to
        // part 2. Null or empty input gives the fixed "0m0d".
        String sb = "";
        if (null == str || "".equals(str) || str.length() == 0) {
            sb = "0m0d";
        } else {
            String[] sub_dates = str.split("-");
            sb = sub_dates[1].concat(monthStr) + sub_dates[2].concat(dayStr);
        }
        return sb;
    }

    /**
     * divideDateAll.
     *
     * @param str str
     * @return String
     * @throws ParseException
     */
    public static String divideDateAll(String str) throws ParseException {
        // Throws ParseException unless str starts in the pattern1 layout; the result keeps the
        // date and drops the time.
        Date date = sdf1.parse(str);
        return sdf2.format(date);
    }

    public static String divideDateMD(String str) throws ParseException {
        Date date = sdf1.parse(str);
        return sdf4.format(date);
    }

    /**
     * Keeps only hours and minutes: a timestamp ending 14:30:59 yields "14:30", with the seconds
     * cut off rather than rounded.
     */
    public static String divideDateHour(String str) throws ParseException {
        Date date = sdf1.parse(str);
        return sdf3.format(date);
    }

    /**
     * 分割月份显示
     *
     * @param date 日期
     * @return String
     */
    public static String divideDateMonth(String date) {
        String res = null;
        if (null == date || "".equals(date) || date.length() == 0) {
            res = "0";
        } else {
            // Part 1 is the month. For example, "07" loses its leading zero, becomes 7 and returns
            // month[6], "JUL". A month outside 1–12 leaves res null, and null is returned.
            String[] sub_dates = date.split("-");
            String monthS = sub_dates[1];
            if (monthS.indexOf("0") == 0) {
                monthS = monthS.substring(1);
            }
            int s = Integer.parseInt(monthS);

            for (int i = 1; i < month.length + 1; i++) {
                if (i == s) {
                    res = month[i - 1];
                    return res;
                }
            }
        }
        return res;
    }

    /**
     * 分割日显示
     *
     * @param text 文本
     * @return String
     */
    public static String divideDateDay(String text) {
        String result = text;
        if (null == text || "".equals(text) || text.length() == 0) {
            result = "0";
        } else {
            // Returns part 2 as written, so "05" keeps its leading zero; null or empty input gives
            // "0".
            String[] sub_dates = text.split("-");
            result = sub_dates[2];
        }
        return result;
    }

    /**
     * isEqualsZore.
     *
     * @param date date
     * @return boolean
     */
    public static boolean isEqualsZore(String date) {
        // Surrounding whitespace is ignored; a null date throws NullPointerException.
        return date.trim().equals("0");
    }

    /**
     * Reads the year from characters 0–3 and the month from characters 5–6, so defaultType must
     * start with yyyy-MM. Month 9 returns monthFullName[8], a space and the year; a month above 12
     * returns only the year.
     */
    public static String getTypeStyle(String defaultType) {
        String year = defaultType.substring(0, 4);
        int indexOf = Integer.parseInt(defaultType.substring(5, 7));
        if (indexOf >= 0 && indexOf <= 12) {
            return monthFullName[indexOf - 1].concat(" ") + year;
        } else {
            return year;
        }
    }

    /**
     * Builds seven two-digit day-of-month strings starting at cal. For example, 5 gives "05", and
     * 28 gives "028", which is cut to "28". cal is moved forward one day per step and then back
     * seven days, so the caller's calendar ends on its starting date.
     */
    public static String[] getDates(Calendar cal) {
        String[] dates = new String[7];
        for (int i = 0; i < 7; i++) {
            dates[i] = "0" + cal.get(Calendar.DATE);
            dates[i] = dates[i].substring(dates[i].length() - 2, dates[i].length());
            cal.add(Calendar.DATE, 1);
        }
        cal.add(Calendar.DATE, -7);
        return dates;
    }

    public static Calendar getMonday(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Sunday steps back 6 days; any other day
        // moves by 2 minus its number, so Wednesday (4) moves -2 and Monday (2) stays put.
        int dateNum = cal.get(Calendar.DAY_OF_WEEK);
        if (dateNum == 1) {
            dateNum = -6;
        } else {
            dateNum = -dateNum + 2;
        }
        cal.add(Calendar.DATE, dateNum);
        return cal;
    }

    public static String getMonth(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        int outIndexPosition = 3;
        // From a Monday, +3 days lands on Thursday, so a week that spans two months takes the name
        // of the month holding at least four of its days.
        cal.add(Calendar.DATE, outIndexPosition);
        return monthFullName[cal.get(Calendar.MONTH)];
    }

    public static int getYear(Calendar calendar) {
        Calendar cal = (Calendar) calendar.clone();
        int outIndexPosition = 3;
        // The same Thursday offset as getMonth, so a week that crosses New Year gets the year
        // holding most of its days.
        cal.add(Calendar.DATE, outIndexPosition);
        return cal.get(Calendar.YEAR);
    }

    /**
     * True only when the start is still ahead and falls on a calendar day at least 14 days after
     * today's, counted across years, not getGapDays.
     */
    public static boolean canCancel(CourseEntity2 entity, long currentTimeMillis) {
        String startTime = entity.hu_coursebegintime;
        long sTime = DateUtil.DateFormatLong(pattern1, startTime);
        Date startDate = new Date(sTime);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Date endDate = new Date(currentTimeMillis);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // Adding to DAY_OF_YEAR rolls over into the next year: day 360 of a 365-day year plus 14
        // becomes day 9 of the next year.
        endCal.add(Calendar.DAY_OF_YEAR, 14);
        // YEAR is compared first, so a start in a later year passes whatever its day number.
        // Within the same year, the start's day must be at least the threshold day, and time of
        // day is ignored.
        return currentTimeMillis < sTime && (startCal.get(Calendar.YEAR) > endCal.get(Calendar.YEAR) || startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) && startCal.get(Calendar.DAY_OF_YEAR) >= endCal.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isEmpty(String text) {
        // Besides null and "", the literal text "null" in any letter case also counts as empty.
        return TextUtils.isEmpty(text) || text.equalsIgnoreCase("null");
    }

    public static String getNotEmptyStr(String text) {
        // Returns "" for exactly the inputs isEmpty accepts; anything else is returned unchanged.
        return TextUtils.isEmpty(text) || text.equalsIgnoreCase("null") ? "" : text;
    }

    /**
     * Keeps at most two digits after the last '.' by truncating, not rounding. For example,
     * "3.14159" has its dot at index 1 and its length 7 exceeds 4, so characters from index 4 are
     * deleted, giving "3.14". "2.5" and text without a dot are returned unchanged; null gives "".
     */
    public static String getLimitedNum(String text) {
        String point = ".";
        int outIndex = 3;
        String s = "";
        if (text != null) {
            int index = text.lastIndexOf(point);
            if (index == -1) {
                return text;
            } else if (text.length() <= index + outIndex) {
                return text;
            } else {
                s = new StringBuffer(text).delete(index + outIndex, text.length()).toString();
            }
        } else {
            s = "";
        }
        return s;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so year 100 is not a
        // leap year and year 400 is.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * getGapDays.
     *
     * @param start start
     * @param end end
     * @return int
     */
    public static int getGapDays(Calendar start, Calendar end) {
        // Counts whole calendar days between the two dates, whatever the argument order and time
        // of day. For each year from the earlier year up to, but not including, the later one, it
        // adds 365 or 366, then adds the later day-of-year minus the earlier. For example, day 360
        // of a non-leap year to day 5 of the next year gives 365 + 5 - 360 = 10.
        int days = 0;
        int sYear = start.get(Calendar.YEAR);
        int eYear = end.get(Calendar.YEAR);
        int sDay = start.get(Calendar.DAY_OF_YEAR);
        int eDay = end.get(Calendar.DAY_OF_YEAR);
        if (sYear < eYear) {
            int temp = sYear;
            while (temp < eYear) {
                if (isLeapYear(temp)) {
                    days = days + 1;
                }
                days += 365;
                temp++;
            }
            days += eDay - sDay;
        } else if (eYear < sYear) {
            int temp = eYear;
            while (temp < sYear) {
                if (isLeapYear(temp)) {
                    days = days + 1;
                }
                days += 365;
                temp++;
            }
            days += sDay - eDay;
        } else {
            days += Math.abs(sDay - eDay);
        }
        return days;
    }

    public static boolean isFireType(CoursesBookingEntity entity, long currentTimeMillis) {
        String startTime;
        // Invite type 1 is measured from midnight of the class begin date. Other types use the
        // course date plus its begin time with ":00" appended to match pattern1, so
        // coursebegintimestr must be in HH:mm form.
        if (entity.hu_invitetype == 1) {
            startTime = entity.hu_classbegindatestr + " 00:00:00";
        } else {
            startTime = entity.hu_coursedatestr + " " + entity.hu_coursebegintimestr + ":00";
        }
        long sTime = DateUtil.DateFormatLong(pattern1, startTime);
        Date startDate = new Date(sTime);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Date endDate = new Date(currentTimeMillis);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // True when the start is still ahead and fewer than 7 calendar days away: six day
        // boundaries ahead passes, seven does not.
        return currentTimeMillis < sTime && getGapDays(endCal, startCal) < 7;
    }

    /**
     * Returns year*100+week, so week 23 of year Y gives Y*100+23 and keys sort chronologically; a
     * null calendar gives -1.
     */
    public static int getWeekIndex(Calendar cal) {
        int outIndex = -1;
        if (cal == null) {
            outIndex = -1;
        } else {
            if (cal.get(Calendar.WEEK_OF_YEAR) == 1) {
                // week 1 may start in the previous year; attribute it to the year it ends in
                Calendar temp = (Calendar) cal.clone();
                temp.add(Calendar.DATE, 6);
                if (temp.get(Calendar.YEAR) > cal.get(Calendar.YEAR)) {
                    // For example, a day in year Y's last days that the Calendar counts as week 1
                    // gets (Y+1)*100+1 instead of Y*100+1.
                    outIndex = temp.get(Calendar.YEAR) * 100 + cal.get(Calendar.WEEK_OF_YEAR);
                } else {
                    outIndex = cal.get(Calendar.WEEK_OF_YEAR) + cal.get(Calendar.YEAR) * 100;
                }
            } else {
                outIndex = cal.get(Calendar.WEEK_OF_YEAR) + cal.get(Calendar.YEAR) * 100;
            }
        }
        return outIndex;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the display metrics of the context's resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isBeforeToday(String text) {
        // Removes the dashes and compares the result as a yyyyMMdd number with today's date, so
        // "yyyy-03-05" becomes yyyy0305. Month and day must be two digits for the magnitudes to
        // line up. Today itself does not count as before today.
        String date = text.replace("-", "");
        try {
            long number = Integer.parseInt(date);
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            return !(number >= year * 10000 + month * 100 + day);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
