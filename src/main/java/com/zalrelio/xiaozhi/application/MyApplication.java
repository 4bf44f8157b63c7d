/*
 * Application object that stores itself in static fields during onCreate, then sets up xUtils, the
 * image loader, the share SDK, crash reporting and the nine-grid image loader. Other code reaches
 * it through getInstance or gainContext, and both return null until onCreate has run. It also
 * holds the add-card screens and the bill fragment behind plain accessors, plus one static
 * ImageDataList listener.
 */
package com.zalrelio.xiaozhi.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import com.lzy.ninegrid.NineGridView;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddCreditCardActivity;
import com.zalrelio.xiaozhi.activitys.card.addcard.AddDebitCardActivity;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.fragments.BillFragment;
import com.zalrelio.xiaozhi.utils.ImageLoaderManager;
import com.zalrelio.xiaozhi.utils.Utils;

import java.util.List;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {
    /**
     * A single static slot; setOnImageDataListener replaces any earlier listener.
     */
    public static ImageDataList imageDataList;
    public boolean useCoverflow;
    private static Context instance;
    private static MyApplication mApplication;

    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    public static Context gainContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mApplication = this;
        // xUtils is set up first, because x.http() and x.app(), which downloads in
        // WeChatCopywriterAdapter rely on, need x.Ext.init to have run.
        initXutils();
        ImageLoaderManager.initImageLoader();
        uMeng();
        // 初始化Bugly
        initBugly();
        // Every NineGridView draws its cells through this loader, including the grids in
        // WeChatCopywriterAdapter.
        NineGridView.setImageLoader(new PicassoImageLoader());
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = Utils.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload from the process whose name equals the package name, or when the
        // process name cannot be found (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);
    }
    /**
     * 初始化友盟
     */
    private void uMeng() {
        // Both settings are assigned before UMShareAPI.get(this), so the SDK starts with them, and
        // the platform keys are set right after.
        Config.DEBUG = true;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
        sharePlatformKEY();
    }

    /**
     * 初始化友盟各个平台的KEY
     */
    private void sharePlatformKEY() {
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 初始化xutils
     */
    private void initXutils() {
        x.Ext.init(this);
    }

    public static void setOnImageDataListener(ImageDataList listener) {
        MyApplication.imageDataList = listener;
    }

    /*增加卡*/
    public AddCreditCardActivity addCreditCardActivity;
    public AddDebitCardActivity addDebitCardActivity;
    public BillFragment billFragment;

    public AddCreditCardActivity getAddCreditCardActivity() {
        return addCreditCardActivity;
    }

    public void setAddCreditCardActivity(AddCreditCardActivity addCreditCard) {
        this.addCreditCardActivity = addCreditCard;

    }

    public AddDebitCardActivity getAddDebitCardActivity() {
        return addDebitCardActivity;
    }

    public void setAddDebitCardActivity(AddDebitCardActivity addDebitCard) {
        this.addDebitCardActivity = addDebitCard;

    }

    public BillFragment getBillFragment() {
        return billFragment;
    }

    public void setBillFragment(BillFragment billFragment) {
        this.billFragment = billFragment;

    }

    public interface ImageDataList {

        void onImageData(List<JsonImageData> coll);
    }

    /**
     * Picasso shows the same default drawable while loading and on failure; getCacheImage returns
     * null, so NineGridView gets no cached bitmap from here.
     */
    private class PicassoImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Picasso.with(context).load(url).placeholder(R.drawable.ic_default_color)
                    .error(R.drawable.ic_default_color).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }
}
