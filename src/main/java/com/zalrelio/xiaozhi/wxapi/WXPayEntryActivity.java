package com.zalrelio.xiaozhi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrelio.xiaozhi.views.IConstant;

/**
 * WeChat opens this screen (its name is fixed by the SDK) with the payment result. The result goes
 * out as a broadcast ACTION_NAME with int "code" (0 paid, -1 failed, -2 cancelled) and String
 * "error", limited to this app, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_NAME = "com.zalrelio.xiaozhi.WXPAY_RESULT";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, IConstant.APP_ID);
        // Not a WeChat result: nothing to report, so leave at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(ACTION_NAME);
        intent.setPackage(getPackageName());
        intent.putExtra("code", resp.errCode);
        intent.putExtra("error", resp.errStr);
        sendBroadcast(intent);
        finish();
    }
}
