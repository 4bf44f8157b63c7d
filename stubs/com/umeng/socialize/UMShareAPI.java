// Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served: only what the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in always succeeds at once: each platform gets a random uid (also as unionid) and
 * access_token, made on its first sign-in and kept for the life of the process.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account = accounts.get(platform);
        if (account == null) {
            account = new HashMap<>();
            String uid = UUID.randomUUID().toString().replace("-", "");
            account.put("uid", uid);
            account.put("unionid", uid);
            account.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            accounts.put(platform, account);
        }
        listener.onComplete(platform, 0, new HashMap<>(account));
    }

    /** Nothing is started for a result, so there is nothing to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
