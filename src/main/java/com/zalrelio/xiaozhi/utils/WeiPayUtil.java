/*
 * Starts a WeChat Pay request from payment fields already held in a WeiPayData.WxDataBean. The
 * AsyncTask's background step does nothing and returns null, so execute() just moves the work to
 * onPostExecute on the main thread. There the bean is copied into a PayReq, the bean's app id is
 * registered, and the request is handed to WeChat. If WeChat is not installed, a short toast is
 * shown and nothing is sent.
 */
package com.zalrelio.xiaozhi.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrelio.xiaozhi.entitys.WeiPayData;

import java.util.Map;

public class WeiPayUtil extends AsyncTask<Void, Void, Map<String, String>> {
    PayReq req = new PayReq();
    IWXAPI msgApi;
    private Activity mActivity;
    private WeiPayData.WxDataBean wx_data;

    public WeiPayUtil(Activity activity, WeiPayData.WxDataBean bean) {
        mActivity = activity;
        wx_data = bean;

        // The app id is not set here; sendPayReq registers it later from the bean.
        msgApi = WXAPIFactory.createWXAPI(activity, null);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        // Must run before sendPayReq, which sends the fields filled here.
        genPayReq();
        sendPayReq();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        return null;
    }

    /***************
     * 跳微信支付
     ********************/
    private void genPayReq() {
        WeiPayData.WxDataBean payBean = wx_data;
        req.appId = payBean.getAppid();
        req.partnerId = payBean.getPartnerid();
        req.prepayId = payBean.getPrepayid();
        req.packageValue = payBean.getPackageX();
        req.nonceStr = payBean.getNoncestr();
        // Concatenating with "" turns whatever getTimestamp returns into the String that
        // PayReq.timeStamp holds.
        req.timeStamp = payBean.getTimestamp() + "";
        req.sign = payBean.getSign();
    }

    private void sendPayReq() {
        msgApi.registerApp(wx_data.getAppid());

        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信,无法完成支付。", Toast.LENGTH_SHORT).show();
        }else {
            msgApi.sendReq(req);
        }
    }

}
