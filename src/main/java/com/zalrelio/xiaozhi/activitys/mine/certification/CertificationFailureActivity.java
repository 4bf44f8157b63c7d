/*
 * Listens on the user-info RxBus channel and reacts to the certification status in each UserInfo
 * event; initData is empty, so the screen sends no request of its own. Status "2" shows a toast
 * and closes the screen, "1" and "4" show the same waiting toast, and "0" does nothing. Status "3"
 * opens a dialog offering to redo certification, and any other value, null included, closes the
 * screen. Back closes it, and btn_verify goes to the home screen.
 */
package com.zalrelio.xiaozhi.activitys.mine.certification;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.UserInfo;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

public class CertificationFailureActivity extends BaseActivity {


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    private Observable<UserInfo> mUserInfo;

    @Override
    protected void registerRxBus() {
        mUserInfo = RxBus.get().register(RequestUrl.userInfo, UserInfo.class);
        mUserInfo.subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo info) {
                // Any exception thrown while handling the event, such as from a null info, is
                // caught and printed here.
                try {
                    // The constants sit on the left of equals, so a null status skips every branch
                    // and reaches the final else.
                    if("0".equals(info.getCertify_status())){
                    }else if("1".equals(info.getCertify_status())){
                        Utils.shortToast("认证中,请耐心等待");
                    }else if("4".equals(info.getCertify_status())){
                        Utils.shortToast("认证中,请耐心等待");
                    }else if("2".equals(info.getCertify_status())){
                        Utils.shortToast("恭喜你，实名认证审核已通过！");
                        finish();
                    }else if("3".equals(info.getCertify_status())){
                        final Dialog mDialog = new Dialog(CertificationFailureActivity.this);
                        // The dialog cannot be cancelled, so it closes only through btn_yes or
                        // btn_no, and both also finish this screen.
                        mDialog.setCancelable(false);
                        mDialog.setTitle("");
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
                        TextView tv = (TextView) view.findViewById(R.id.text_message);
                        tv.setText("实名认证失败,前去重新认证?");
                        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                // Finishes this screen first, then opens the real-name screen
                                // through UIHelper.showRealName.
                                finish();
                                UIHelper.showRealName(CertificationFailureActivity.this);
                            }
                        });
                        Button btn_no = (Button) view.findViewById(R.id.btn_no);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                finish();
                            }
                        });
                        mDialog.setContentView(view);
                        mDialog.show();
                    }else{
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void unregisterRxBus() {
        // Unregisters the same Observable under the same key it was registered with.
        RxBus.get().unregister(RequestUrl.userInfo, mUserInfo);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("实名认证");

    }

    @Override
    protected void initData() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_failure;
    }


    @OnClick({R.id.btnBack, R.id.btn_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_verify:
                UIHelper.showHome(this);
                break;
        }
    }

}
