package com.zalrelio.xiaozhi.utils;

import cn.qqtheme.framework.helper.DateUtils;

/**
 * Times the server sends as text.
 */
public class TimeUtil {

    /**
     * @param seconds Unix seconds as text, e.g. "1704067200"
     * @return the day, "yyyy-MM-dd"
     */
    public static String timedate(String seconds) {
        return DateUtils.getyyyyMMdd(Long.parseLong(seconds));
    }
}
