/*
 * Supplies only its layout to BaseFragment. Every hook is empty, so it inflates fragment_share and
 * makes no requests or bus subscriptions.
 */
package com.zalrelio.xiaozhi.fragments.base;

import com.zalrelio.xiaozhi.R;

public class ShareFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initRxJava() {

    }

    @Override
    public void unregisterRxBus() {

    }

    @Override
    protected void registerRxBus() {

    }

    @Override
    public void initData() {

    }

}
