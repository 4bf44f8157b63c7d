package cn.qqtheme.framework.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parts for the pickers and the plan dates. getyyyyMMdd's text is also sent to the server
 * (createPlan_v2 time_list).
 */
public class DateUtils {

    /**
     * @param seconds Unix seconds
     * @return the day, "yyyy-MM-dd"
     */
    public static String getyyyyMMdd(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    public static String getyyyy(Date date) {
        return format("yyyy", date);
    }

    /**
     * @return the month with two digits, "01" to "12"
     */
    public static String getMM(Date date) {
        return format("MM", date);
    }

    /**
     * @return the day of the month with two digits, "01" to "31"
     */
    public static String getdd(Date date) {
        return format("dd", date);
    }

    public static int getIntdd(Date date) {
        return Integer.parseInt(getdd(date));
    }

    public static int getYearsDate() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * @return this month, 1 to 12
     */
    public static int getMonthDate() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Today's day of the month, 1 to 31: the day-number pickers select getDayDate() - 1.
     */
    public static int getDayDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
