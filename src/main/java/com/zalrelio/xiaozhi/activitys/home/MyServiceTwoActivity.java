/*
 * Shows one question and its answer from the intent extras under a fixed title, and the back
 * button closes it. The answer goes through Html.fromHtml, so markup becomes styled text rather
 * than visible tags.
 */
package com.zalrelio.xiaozhi.activitys.home;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;

/**
 * One FAQ entry: the question ("title" extra) and its answer ("content" extra, which may hold
 * HTML markup).
 */
public class MyServiceTwoActivity extends BaseActivity {

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void registerRxBus() {

    }

    @Override
    protected void unregisterRxBus() {

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("常见问题");
    }

    @Override
    protected void initData() {
        tv_title.setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A missing content extra shows empty text instead of reaching Html.fromHtml.
        tv_content.setText(content == null ? "" : Html.fromHtml(content));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_service_two;
    }

    @OnClick(R.id.btnBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
