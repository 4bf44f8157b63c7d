/*
 * Shows a list of common questions and offers a button that calls the service number. initView
 * asks ApiManager for config and sets up the list. initData requests the question list under
 * RequestUrl.myServiceList and reads the stored service number. The RxBus subscriber registered in
 * registerRxBus parses each reply with gson and appends its items, and tapping an item opens its
 * title and content through UIHelper. The service button opens a dialog showing the number;
 * choosing call goes through initCall, which checks the CALL_PHONE permission before callPhone
 * dials.
 */
package com.zalrelio.xiaozhi.activitys.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.ServiceListAdapter;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.ServiceData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class MyServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_service)
    TextView btn_service;
    @BindView(R.id.recyclerview_service)
    RecyclerView rvlist;
    @BindView(R.id.refresh_service)
    SwipeRefreshLayout swipeLayout;
    ServiceListAdapter adapter;
    /**
     * Shared with the adapter, so item positions index straight into it.
     */
    private List<ServiceData.DataBean> list = new ArrayList<>();
    private Observable<String> myServiceList;
    /**
     * Service phone number, read from stored config in initData and again each time the service
     * dialog opens, so a config that arrives later is used. Empty means no number is known.
     */
    private String serviceTel = "";
    @Override
    protected void registerRxBus() {
        myServiceList = RxBus.get().register(RequestUrl.myServiceList,String.class);
        myServiceList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The list is never cleared here, so each reply's items are appended after those
                // already shown.
                list.addAll(gson.fromJson(s,ServiceData.class).getData());
                System.out.println(list.size());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.myServiceList,myServiceList);

    }

    @Override
    protected void initView() {
        tvTopTitle.setText("常见问题");
        // Config is requested here, before initData reads the stored number; if that reply has not
        // been stored yet, the read in initData may find no number.
        ApiManager.requestConfig();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initListView();
    }

    private void initListView() {
        adapter = new ServiceListAdapter(list);
        rvlist.setAdapter(adapter);
        rvlist.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps directly to list because the adapter was built on the same
                // list instance.
                UIHelper.showMyServiceTwo(MyServiceActivity.this,list.get(position).getTitle(),list.get(position).getContent());
            }
        });
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        // The list request is sent with an empty RequestMode, meaning no paging fields are set,
        // and the reply is delivered to the myServiceList subscriber.
        ApiManager.requestData(RequestUrl.myServiceList,data);
        serviceTel = XKSharePrefs.getConfig().getServiceTel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_service;
    }

    @OnClick({R.id.btnBack,R.id.btn_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_service:
                serviceTel = XKSharePrefs.getConfig().getServiceTel();
                final Dialog mDialog = new Dialog(this);
                // Back and outside touches do not close the dialog, so it closes only through its
                // two buttons.
                mDialog.setCancelable(false);
                mDialog.setTitle("");
                // This must run before setContentView below, because a window feature cannot be
                // requested after content has been added.
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);
                final TextView textView = (TextView) dialogView.findViewById(R.id.text_message);
                Button btn_yes = (Button) dialogView.findViewById(R.id.btn_yes);
                Button btn_no = (Button) dialogView.findViewById(R.id.btn_no);
                textView.setText(serviceTel);
                // btn_yes carries the cancel label and only dismisses; btn_no carries the call
                // label and starts the permission check.
                btn_yes.setText("取消");
                btn_no.setText("呼叫");
                dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        initCall();
                    }
                });
                mDialog.setContentView(dialogView);
                mDialog.show();

                break;
        }
    }
    /**
     * Request code passed with the CALL_PHONE permission request so its result can be told apart
     * from other requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private void initCall() {
        // There are three outcomes. If the permission is granted, the call is placed. If it is
        // denied and a rationale should be shown, the user is sent to this app's system settings
        // page. Otherwise, the system permission prompt is shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            callPhone();
        }
    }

    private void callPhone() {

        // With no known number, config is requested again and no call is made on this tap; the next
        // tap reads the number it stores.
        if(TextUtils.isEmpty(serviceTel)){
            ApiManager.requestConfig();
        }else{
            // ACTION_CALL places the call directly instead of opening the dialer, which is why
            // initCall checks CALL_PHONE first.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + serviceTel));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh only hides the spinner; no data is reloaded.
        swipeLayout.setRefreshing(false);

    }
}
