package com.zalrelio.xiaozhi.utils.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands an order string to the Alipay SDK off the main thread and reports the result on the
 * main thread. The callback is read when the result arrives, so it may be set after pay().
 */
public class AliPayUtil {

    public interface AliPayCallback {
        void onProcess();

        void onFailed();

        void onSuccess();
    }

    private Activity mActivity;
    private AliPayCallback aliPayCallback;

    public AliPayUtil(Activity activity) {
        mActivity = activity;
    }

    public void setAliPayCallback(AliPayCallback callback) {
        aliPayCallback = callback;
    }

    public void pay(String orderInfo) {
        new AsyncTask<String, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(String... params) {
                // payV2 blocks until Alipay answers.
                return new PayTask(mActivity).payV2(params[0], true);
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // "9000" = paid, "8000" = still being processed; anything else is not paid.
                String resultStatus = result.get("resultStatus");
                if ("9000".equals(resultStatus)) {
                    aliPayCallback.onSuccess();
                } else if ("8000".equals(resultStatus)) {
                    Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    aliPayCallback.onProcess();
                } else {
                    Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    aliPayCallback.onFailed();
                }
            }
        }.execute(orderInfo);
    }
}
