/*
 * Base screen that every activity here extends: onCreate locks portrait, inflates the subclass
 * layout from getLayoutId, hides the action bar, binds views with ButterKnife, then calls initView
 * and initData in that order. Subclasses supply the RxBus register and unregister hooks, and the
 * isonCreateRegisterRxBus flag decides when they run. It also offers a bottom popup that starts
 * ImageUtilsActivity for a camera or album photo, and a ready-made empty-data view.
 */
package com.zalrelio.xiaozhi.activitys.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;
import com.zalrelio.xiaozhi.views.popupwindow.SelectPicPopupWindow;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The activity itself, set in onCreate; mContext is its application context, not the activity.
     */
    public Activity mActivity;
    public Context mContext;
    SelectPicPopupWindow menuWindow;

    public Gson gson=new Gson();
 /**
  * True registers RxBus in onCreate and unregisters in onDestroy; false registers in every
  * onResume instead. A subclass must set it before onCreate reaches the check, for example in a
  * field initializer.
  */
 public boolean  isonCreateRegisterRxBus=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置屏幕始终为竖屏
         */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout has to be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(getLayoutId());
        //隐藏actionbar
        getSupportActionBar().hide();
        mActivity = BaseActivity.this;
        mContext = mActivity.getApplicationContext();
        //绑定butterknife
        ButterKnife.bind(BaseActivity.this);
        // Given this activity before initView and initData run.
        ApiManager.initDialog(this);
        initView();
        initData();

    // Registration runs after initData, so any request initData sends is issued before its
    // subscriber exists.
    if(isonCreateRegisterRxBus){
        registerRxBus();
    }
    }

    @Override
    protected void onResume() {
        if(!isonCreateRegisterRxBus){
            registerRxBus();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isonCreateRegisterRxBus){
            unregisterRxBus();
        }
    }

    protected abstract void registerRxBus();

    protected abstract void unregisterRxBus();

    protected abstract void initView();

    protected abstract void initData();

    //获取当前子界面的布局
    protected abstract int getLayoutId();


    /**
     * The popup is shown anchored to the passed view's window. Its listener dismisses the popup
     * first, then sends the camera item to btn_TakePhoto(true) and the album item to
     * btn_TakePhotoByLOCAL(true); other ids only close it.
     */
    public void btn_popup_photo(View view){
        menuWindow = new SelectPicPopupWindow(this,  new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.item_popupwindows_camera:
                        // 拍照
                        btn_TakePhoto(true);
                        break;
                    case R.id.item_popupwindows_Photo:
                        //本地相册选择照片
                        btn_TakePhotoByLOCAL(true);
                        break;
                    default:
                        break;
                }
            }
        });
        //显示窗口
        menuWindow.showAtLocation(view, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }
    /**
     * 通过系统相机拍照
     */
    public void btn_TakePhoto(boolean isUpImage) {
        // Opens ImageUtilsActivity in takePhoto mode with the isUpImage flag. The result returns
        // to onActivityResult with request code 1014, which a subclass must check.
        Intent mIntent = new Intent(this, ImageUtilsActivity.class);
        mIntent.putExtra(ImageUtilsActivity.BIZ_KEY, ImageUtilsActivity.takePhoto);
        mIntent.putExtra("isUpImage", isUpImage);
        startActivityForResult(mIntent, 1014);
    }
  /*
   *  通过本地相册选择照片
   */
    public void btn_TakePhotoByLOCAL(boolean isUpImage) {
        // Same as btn_TakePhoto but in takePhotoByLOCAL mode; the result comes back with request
        // code 1015.
        Intent mIntent = new Intent(this, ImageUtilsActivity.class);
        mIntent.putExtra(ImageUtilsActivity.BIZ_KEY, ImageUtilsActivity.takePhotoByLOCAL);
        mIntent.putExtra("isUpImage", isUpImage);
        startActivityForResult(mIntent, 1015);
    }

    /**
     * Builds a new full-size layout on each call, with the icon_null_data image centred; the
     * caller attaches it.
     */
    public View getNoDataView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_null_data));
        layout.addView(iv);
        return layout;
    }
}
