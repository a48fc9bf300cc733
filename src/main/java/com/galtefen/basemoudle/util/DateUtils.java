/*
 * Parses the stored membership due-time string into epoch milliseconds, and reformats it as a date
 * only, using MyUtil.DUE_TIME_FORMAT.
 */
package com.galtefen.basemoudle.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 会员到期时间与 MyUtil.DUE_TIME_FORMAT 同一格式
 */
public class DateUtils {

    //到期时间的毫秒数, 无法解析时为 0
    public static long parseDueTime(String dueTime) {
        try {
            return new SimpleDateFormat(MyUtil.DUE_TIME_FORMAT, Locale.CHINA).parse(dueTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    //显示为 yyyy-MM-dd
    public static String formatDueDate(String dueTime) {
        long time = parseDueTime(dueTime);
        // 0 marks a failed parse, so text that does not parse is shown as given; for example,
        // "soon" stays "soon".
        if (time == 0) {
            return dueTime == null ? "" : dueTime;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
