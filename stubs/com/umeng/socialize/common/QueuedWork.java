// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only what the app calls.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool;
}
