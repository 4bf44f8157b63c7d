// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only what the app calls.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
