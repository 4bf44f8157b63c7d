package com.zalrelio.xiaozhi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.x;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Static helpers shared by the screens: toasts, logs, bank badges, amount input, versions and the
 * sign of the unauthenticated requests.
 */
public final class Utils {
    /**
     * Set by priceFormat: true only when the formatted text differs from the input, so a
     * TextWatcher that writes the result back stops on the second pass.
     */
    public static boolean priceFormatIsEdit;

    private static long lastClickTime;

    /**
     * No bank logo images ship with the app: a bank is shown in its house colour, matched by a
     * part of its name (names come as e.g. "交通银行无锡崇安寺支行"); others get DEFAULT_BANK_COLOR.
     */
    private static final String[] BANK_NAMES = {"工商", "农业", "中国银行", "建设", "交通", "邮政", "招商",
            "浦发", "民生", "兴业", "光大", "中信", "华夏", "广发", "平安", "宁波", "上海银行"};
    private static final int[] BANK_COLORS = {0xFFC7000B, 0xFF009A61, 0xFFA71E32, 0xFF0052A5, 0xFF1B3F8B,
            0xFF00794A, 0xFFD6000F, 0xFF0B3E8E, 0xFF1F5CA8, 0xFF004A98, 0xFF6B2C91, 0xFFE60012,
            0xFFE50012, 0xFFC8102E, 0xFFF36F21, 0xFFF39800, 0xFF003D7C};
    private static final int DEFAULT_BANK_COLOR = 0xFF3F7CD9;

    private Utils() {
    }

    public static void longToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_LONG).show();
    }

    public static void shortToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void logE(String msg) {
        LogUtil.e(msg);
    }

    public static void logV(String msg) {
        LogUtil.d(msg);
    }

    /**
     * @return true when the text holds a value: not null, not empty and not the text "null"
     */
    public static boolean noNull(String text) {
        return text != null && text.length() > 0 && !"null".equals(text);
    }

    public static void setBankLogo(ImageView view, String bankName, Activity activity) {
        ShapeDrawable logo = new ShapeDrawable(new OvalShape());
        logo.getPaint().setColor(bankColor(bankName));
        // An ImageView draws nothing for a drawable without an intrinsic size; the view scales this one.
        logo.setIntrinsicWidth(100);
        logo.setIntrinsicHeight(100);
        view.setImageDrawable(logo);
    }

    public static void setBankBGLogo(View view, String bankName, Activity activity) {
        view.setBackgroundColor(bankColor(bankName));
    }

    private static int bankColor(String bankName) {
        for (int i = 0; bankName != null && i < BANK_NAMES.length; i++) {
            if (bankName.contains(BANK_NAMES[i])) {
                return BANK_COLORS[i];
            }
        }
        return DEFAULT_BANK_COLOR;
    }

    /**
     * Normalises a typed amount: digits and one point, at most two decimals, no leading zeros,
     * "." becomes "0.". Sets priceFormatIsEdit when the result differs from the input.
     */
    public static String priceFormat(String text) {
        String price = text.replaceAll("[^0-9.]", "");
        int dot = price.indexOf('.');
        if (dot >= 0) {
            String decimals = price.substring(dot + 1).replace(".", "");
            price = (dot == 0 ? "0" : price.substring(0, dot)) + "." + decimals.substring(0, Math.min(2, decimals.length()));
        }
        price = price.replaceFirst("^0+(?=\\d)", "");
        priceFormatIsEdit = !price.equals(text);
        return price;
    }

    /**
     * @return true when the click may go on, false for a repeat within a second of the last one
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        boolean pass = now - lastClickTime >= 1000;
        lastClickTime = now;
        return pass;
    }

    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Sign of the unauthenticated requests: lower-case hex MD5 of the data string sent.
     */
    public static String getMd5_32(Object data) {
        return MD5Util.textToLowerMD5U32(JSON.toJSONString(data));
    }

    /**
     * Makes the view as high as two fifths of the screen width (a 5:2 banner).
     */
    public static void setWidthHeight5_2(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = deviceWidth(activity) * 2 / 5;
        view.setLayoutParams(params);
    }

    /**
     * Starts the app afresh from its launcher screen. The flag is cleared first, so the new start
     * does not restart again.
     */
    public static void restartApp(Activity activity) {
        XKSharePrefs.setBoolean("restartApp", false);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * @return the name of the process, or null when it cannot be read
     */
    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
