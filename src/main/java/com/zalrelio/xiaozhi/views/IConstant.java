/*
 * Shared static strings: an app id, file paths built once, when the class loads, from the external
 * storage root, an intent extra key and two page addresses.
 */
package com.zalrelio.xiaozhi.views;

import android.os.Environment;

public class IConstant {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** 上传文件的保存路径 */
    public static String fileImageFolder= Environment.getExternalStorageDirectory().getPath() + "/cloudbusiness/Temp/Img/";
    /** 下载的APK路径 */
    public static String APATH_APK = Environment.getExternalStorageDirectory().getPath()+ "/aaaaa.apk";


    //单个明细记录页面 传入银行名
    public static String BANK_NAME="bank_name";

    //卡管理用的h5页面
    public static String WEB_GOTO_CARD="pay.example/html/callback.html";
    //账单 用的h5 页面
    public static String WEB_GOTO_BILL="pay.example/html/callback_rh.html";


}
