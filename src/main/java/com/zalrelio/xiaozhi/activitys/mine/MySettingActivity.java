/*
 * Settings screen that shows the stored phone number and avatar and handles avatar change,
 * password change, version info and logout. An avatar change runs in steps. my_photo calls
 * btn_popup_photo and sets a listener on ImageUtilsActivity. The first returned image is then
 * shown at once and its URL is sent under RequestUrl.updateUserInfo. The RxBus reply under that
 * key shows a toast and calls ApiManager.requestUserInfo. Logout asks for confirmation in a dialog
 * before opening the login screen.
 */
package com.zalrelio.xiaozhi.activitys.mine;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.utils.ImagesUtils;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.CircularImage;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MySettingActivity extends BaseActivity {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.im_head)
    CircularImage im_head;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    /**
     * Held so unregisterRxBus passes back the same Observable that registerRxBus created.
     */
    private Observable<String> mUpdateUserInfo;

    @Override
    protected void registerRxBus() {
        mUpdateUserInfo = RxBus.get().register(RequestUrl.updateUserInfo, String.class);
        mUpdateUserInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                Utils.shortToast("头像修改成功");
                // Re-fetches the user info once the avatar update reply arrives.
                ApiManager.requestUserInfo();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.updateUserInfo, mUpdateUserInfo);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("设置");
        // getUserInfo() is dereferenced without a null check, so this screen expects a stored
        // user.
        tv_mobile.setText(XKSharePrefs.getUserInfo().getMobile());
    }

    @Override
    protected void initData() {
        // With no stored avatar URL, the bundled default drawable is shown; otherwise the URL is
        // loaded center-cropped into the circular view.
        if (!Utils.noNull(XKSharePrefs.getUserInfo().getAvatar_url())) {
            im_head.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
        } else {
            ImagesUtils.glideShowStringCENTER_CROP(im_head, XKSharePrefs.getUserInfo().getAvatar_url());
        }
        // The config request is sent on every open; nothing in this class subscribes to its reply.
        ApiManager.requestConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @OnClick({R.id.btnBack, R.id.btn_setPassword, R.id.btn_showCertification, R.id.my_setting, R.id.my_photo})
    public void onViewClicked(View view) {
        Dialog mDialog;
        View viewDialog;
        Button btn_no;
        switch (view.getId()) {
            case R.id.my_photo://修改头像
                my_photo(view);
                break;
            case R.id.btn_setPassword:
                UIHelper.showUpdatePwd(MySettingActivity.this, 2, "");
                break;
            case R.id.my_setting://版本信息
                UIHelper.showCurrentVersion(MySettingActivity.this);
                break;
            case R.id.btn_showCertification:// 退出当前账号
                mDialog = new Dialog(MySettingActivity.this);
                // Not cancelable, so back and outside taps do not close it; only the yes and no
                // buttons dismiss it.
                mDialog.setCancelable(false);
                viewDialog = getLayoutInflater().inflate(R.layout.dialog_message, null);
                ((TextView) viewDialog.findViewById(R.id.text_message)).setText("是否退出当前账号");
                viewDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // The dialog is dismissed before navigating, so it is not left attached to
                        // this activity.
                        UIHelper.showLogin(MySettingActivity.this);
                    }
                });
                btn_no = (Button) viewDialog.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.setContentView(viewDialog);
                mDialog.show();
                break;
            case R.id.btnBack://退出
                finish();
                break;
        }
    }


    /**
     * 修改头像
     *
     * @param v
     */
    private void my_photo(View v) {
        btn_popup_photo(v);
        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // Only the first image is used; an empty or null list throws, and the catch
                    // below prints the error, leaving the avatar unchanged.
                    String imageurl = imageList.get(0).getUrl();
                    // Shows the new image locally before the server update, using the ImagesUtils
                    // from views.imageUtils rather than the one imported above.
                    com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils.glideShowStringCENTER_CROP(im_head, imageurl);
                    updateUserInfo(imageurl);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改头像
     *
     * @param filePath
     */
    private void updateUserInfo(String filePath) {
        RequestMode data = new RequestMode();
        // Only the avatar field is set on the request; the reply goes to the mUpdateUserInfo
        // subscriber.
        data.setAvatar_url(filePath);
        ApiManager.requestUpdateUserInfo(RequestUrl.updateUserInfo, data);
    }
}
