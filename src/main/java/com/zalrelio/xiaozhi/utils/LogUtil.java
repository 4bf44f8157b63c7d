/*
 * Wraps android.util.Log so that all output passes through one switch, isDebug, and each text
 * message gets the prefix "-logUtil-". The overloads differ only in their tag: the fixed tag
 * "LogUtil", the fully qualified name of a given class, or a string the caller supplies. Each
 * method reads the flag on every call, so clearing it at runtime silences all later calls.
 */
package com.zalrelio.xiaozhi.utils;

import android.util.Log;

/**
 * 日志工具类
 */

public class LogUtil {
    /**
     * Tag for the overloads that take neither a tag string nor a class.
     */
    private static final String TAG = "LogUtil";

    /**
     * 是否打印日志
     */
    public static boolean isDebug = true;

    /**
     *
     * @param msg 测试信息::::
     */
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, "-logUtil-" + msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, "-logUtil-" + msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, "-logUtil-" + msg);
        }
    }

    public static void e(Throwable tr) {
        if (isDebug) {
            // Logs the stack trace under the default tag with an empty message and no "-logUtil-"
            // prefix, unlike the text overloads.
            Log.e(TAG, "", tr);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(TAG, "-logUtil-" + msg);
        }
    }

    /**
     *
     * @param msg 测试信息::::
     */
    public static void i(Class<?> clazz, String msg) {
        if (isDebug) {
            // Uses the fully qualified class name as the tag, for example
            // "com.zalrelio.xiaozhi.utils.LogUtil".
            Log.i(clazz.getName(), "-logUtil-" + msg);
        }
    }

    public static void d(Class<?> clazz, String msg) {
        if (isDebug) {
            Log.d(clazz.getName(), "-logUtil-" + msg);
        }
    }

    public static void e(Class<?> clazz, String msg) {
        if (isDebug) {
            Log.e(clazz.getName(), "-logUtil-" + msg);
        }
    }

    public static void w(Class<?> clazz, String msg) {
        if (isDebug) {
            Log.w(clazz.getName(), "-logUtil-" + msg);
        }
    }

    /**
     * @param tag 数据标识
     * @param msg 数据信息
     */
    public static void i(String tag, String msg) {
        if (isDebug) {
            // With two strings the first is the tag; a null msg still logs, as "-logUtil-null",
            // through string concatenation.
            Log.i(tag, "-logUtil-" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, "-logUtil-" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "-logUtil-" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, "-logUtil-" + msg);
        }
    }
}
