/*
 * Abstract base for the app's fragments. onCreateView inflates the subclass layout, binds
 * ButterKnife views, then calls initView, initData and initRxJava in that order. Depending on
 * isonCreateRegisterRxBus, registerRxBus runs once there or on every onResume. onDestroyView
 * always calls unregisterRxBus. Subclasses share the saved inflater, root view, host activity, its
 * application context and one Gson instance.
 */
package com.zalrelio.xiaozhi.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalrelio.xiaozhi.R;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = this.getClass().getSimpleName();
    public Context mContext;
    public Activity mActivity;
    public View mRootView;
    public Intent intent;
    public Gson gson = new Gson();
    private LayoutInflater mLayoutInflater;
    /**
     * 如果子类不重新 registerRxBus方法，这个参数无所谓；
     * 如果子类需要在onResume中重新注册，则把该参数设置false
     */
    public boolean isonCreateRegisterRxBus = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mActivity = getActivity();
        // This is the application context, not the activity. View building such as getNoDataView
        // uses mActivity instead.
        mContext = mActivity.getApplicationContext();
        // Binding has to come before initView, because subclasses read their @BindView fields
        // there.
        ButterKnife.bind(this, mRootView);
        this.initView();
        // A request started in initData is handled by subscribers that initRxJava creates only
        // afterwards, so its reply has to arrive asynchronously.
        this.initData();
        this.initRxJava();
        if (isonCreateRegisterRxBus) {
            registerRxBus();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        if (!isonCreateRegisterRxBus) {
            //未在onCreateView中注册时，在onResume中注册
            registerRxBus();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses that subscribe in initRxJava release those subscriptions here, once per
        // created view.
        unregisterRxBus();
    }

    protected View getRootView() {
        return mRootView;
    }

    /**
     * Returns the inflater saved in onCreateView, so it is null until that has run.
     */
    protected LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * 获取数据为空时的显示
     */
    public View getNoDataView() {
        // Built from mActivity, so it only works after onCreateView. The image is centred in a
        // layout that fills its parent.
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setLayoutParams(new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_null_data));
        linearLayout.addView(imageView);
        return linearLayout;
    }


    //获取布局文件
    public abstract int getLayoutId();

    //初始化view
    public abstract void initView();

    //数据请求
    public abstract void initData();

    //Rxjava
    public abstract void initRxJava();

    //注册事件
    protected abstract void registerRxBus();

    //取消事件
    public abstract void unregisterRxBus();
}
