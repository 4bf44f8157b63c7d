/*
 * Shows a full-screen share sheet that sends an invite web link to WeChat friends, WeChat Moments,
 * QQ or Qzone. The link is the configured share_url with the API token appended. The constructor
 * registers the app with the WeChat SDK and wires four share buttons, and each button dismisses
 * the popup before sharing. QQ and Qzone go through UMeng ShareAction with the given listener as
 * callback. WeChat goes straight through the WeChat SDK's sendReq and does not report to that
 * listener.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.qq.tencent.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.IConstant;

public class PopupShare extends PopupWindow {
    private View view;
    private Activity mContext;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Thumbnail for the QQ and Qzone links, built from the application context when the popup is
     * created.
     */
    UMImage image = new UMImage(MyApplication.getInstance(), R.drawable.share_logo);
    private UMShareListener shareListener;

    public PopupShare(final Activity mContext, final UMShareListener shareListener) {

        this.mContext = mContext;
        this.shareListener = shareListener;
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_share, null);


        // Registering with the same APP_ID is needed before sendReq can reach WeChat.
        api = WXAPIFactory.createWXAPI(mContext, IConstant.APP_ID, true); //true 校验签名
        // 将应用的appId注册到微信
        api.registerApp(IConstant.APP_ID);

        view.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_share_weixinhaoyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareWeixin(SendMessageToWX.Req.WXSceneSession);
            }
        });

        view.findViewById(R.id.btn_share_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareWeixin(SendMessageToWX.Req.WXSceneTimeline);
            }
        });

        view.findViewById(R.id.btn_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareqq();
            }
        });
        view.findViewById(R.id.btn_share_qqkongjian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                sharezone();
            }
        });
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        this.setFocusable(true);
        // Semi-transparent black: alpha 0xb0 is 176 of 255, about 69 percent opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
    }
    private void sharezone(){
        //分享网页到qq空间
        UMWeb web = new UMWeb(XKSharePrefs.getConfig().getShare_url() + ApiManager.getToken());
        web.setTitle("示例应用");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("示例应用邀您来注册");//描述
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }
    private void shareqq(){
        //分享网页到qq朋友
        UMWeb web = new UMWeb(XKSharePrefs.getConfig().getShare_url() + ApiManager.getToken());
        web.setTitle("示例应用");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("示例应用邀您来注册");//描述
        // Same link, title and thumbnail as sharezone; only the platform differs.
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }

    private void shareWeixin( int scene) {
        // Without WeChat installed, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = XKSharePrefs.getConfig().getShare_url() + ApiManager.getToken();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mContext.getResources().getString(R.string.app_name);
        msg.description = mContext.getResources().getString(R.string.app_share_weixin_txt);

        // Unlike the QQ routes, WeChat uses login_logo as its thumbnail and takes title and
        // description from string resources.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.login_logo);
        msg.setThumbImage(thumb); // 内容缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags this request so its response can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;  // 0为微信好友，1为朋友圈
        api.sendReq(req);
    }

}
