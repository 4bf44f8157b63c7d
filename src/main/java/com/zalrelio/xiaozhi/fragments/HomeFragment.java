/*
 * Drives the home screen: a header with menu buttons, an ad carousel, a notice marquee and a
 * bank-card grid, above a paged welfare list with pull-to-refresh and load-more. Requests go out
 * through ApiManager, and their JSON replies come back as strings on RxBus channels subscribed in
 * initRxJava, where each subscriber parses the reply and updates views. initView must build the
 * list and header before the carousel is set up. pageIndex and list are shared by refresh,
 * load-more and the welfare reply handler. unregisterRxBus releases all five channels.
 */
package com.zalrelio.xiaozhi.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.adapters.HomeAdapter;
import com.zalrelio.xiaozhi.adapters.HomeCardAdapter;
import com.zalrelio.xiaozhi.entitys.JsonHomeData;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataAD;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataNotice;
import com.zalrelio.xiaozhi.entitys.JsonArticleInfo;
import com.zalrelio.xiaozhi.entitys.JsonResultCode;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonVersionData;
import com.zalrelio.xiaozhi.entitys.gsonMode.VipWelfareListData;
import com.zalrelio.xiaozhi.fragments.base.BaseFragment;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.CustomViewGridView;
import com.zalrelio.xiaozhi.views.flashView.FlashView;
import com.zalrelio.xiaozhi.views.flashView.FlashViewListener;
import com.zalrelio.xiaozhi.views.popupwindow.PopupAnnouncement;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.imIsShowBack)
    ImageView imIsShowBack;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btn_right_image)
    ImageView btnRightImage;
    @BindView(R.id.list_home)
    RecyclerView listHome;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * RxBus channels, each keyed by a RequestUrl constant. They are registered in initRxJava and
     * released in unregisterRxBus.
     */
    private Observable<String> allInfo, rxarticleInfo, popupCheck;
    /**
     * Welfare items backing adapter. Item clicks index into this same instance, and refresh clears
     * it in place instead of replacing it.
     */
    private List<VipWelfareListData.DataBean> list = new ArrayList<>();
    /**
     * Next welfare page to request. It is reset to 1 on refresh or a cumulation reply, and goes up
     * by one after every welfare reply.
     */
    private int pageIndex = 1;
    HomeAdapter adapter;
    private Observable<String> vipWelfareList, mcumulation;
    CustomViewGridView gridView;
    FlashView flashView;

    /**
     * Latest parsed allInfo reply. It stays null until the first reply arrives, and the menu
     * buttons and carousel clicks read from it.
     */
    private JsonHomeData homeData;
    ImageView imv_home_left, imv_home_right;

    private MarqueeView marqueeView;

    private ArrayList<String> imageHomePageUrl = new ArrayList<String>();

    /**
     * noticeList and cslist run in parallel: the same index is the same notice. That lets a
     * marquee position map back to its article id.
     */
    List<JsonHomeDataNotice> noticeList = new ArrayList<>();
    List<CharSequence> cslist = new ArrayList<>();
    HomeCardAdapter homeCardAdapter;
    /**
     * Bank cards shown by the grid. The card adapter is handed this instance once in addHome, and
     * notifyUI refills it in place.
     */
    private List<JsonHomeDataBank_card> homeListData = new ArrayList<>();

    LinearLayout ll_card;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        tvTopTitle.setText("功能");
        imIsShowBack.setVisibility(View.VISIBLE);
        imIsShowBack.setImageDrawable(getResources().getDrawable(R.drawable.service));
        btnBack.setVisibility(View.GONE);
        btnRightImage.setVisibility(View.VISIBLE);
        btnRightImage.setImageDrawable(getResources().getDrawable(R.drawable.mail));
        btnRightImage.setOnClickListener(this);
        imIsShowBack.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉进度的主题颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // initListView must run first, because flashView is only assigned while addHome inflates
        // the header; initFlashView would otherwise get a null view.
        initListView();
        initFlashView();
    }

    private void initFlashView() {
        // On first run the URL list is still empty, so the carousel gets its images later from
        // notifyUI.
        flashView.setImageUris(imageHomePageUrl);
        flashView.setEffect(2);
        Utils.setWidthHeight5_2(getActivity(), flashView);
        setFlashView();
        flashView.setOnPageClickListener(new FlashViewListener() {
            @Override
            public void onClick(int position) {
                // A click opens the link of the ad at the same position in the current homeData ad
                // list, if that index exists.
                if (homeData.getAd().size() > position) {
                    UIHelper.showWebURL(getActivity(), homeData.getAd().get(position).getLink_url(), "");
                }
            }
        });
    }

    private void setFlashView() {
        // Re-applies images and effect only when at least one ad URL is known.
        if (imageHomePageUrl.size() != 0) {
            flashView.setImageUris(imageHomePageUrl);
            flashView.setEffect(2);
        }
    }

    @Override
    public void initRxJava() {
        // An item click sends a cumulation request (see initListView). Its reply lands here and
        // restarts the list: back to page 1, cleared items, and a full initData reload.
        mcumulation = RxBus.get().register(RequestUrl.cumulation, String.class);
        mcumulation.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                pageIndex = 1;
                list.clear();
                adapter.setNewData(list);
                initData();
            }
        });
        allInfo = RxBus.get().register(RequestUrl.allInfo, String.class);
        allInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                try {
                    // If parsing or the view update throws, the error is printed and swallowed. A
                    // failed parse leaves homeData at its previous value.
                    homeData = gson.fromJson(s, JsonHomeData.class);
                    notifyUI(homeData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        vipWelfareList = RxBus.get().register(RequestUrl.vipWelfareList, String.class);
        vipWelfareList.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                VipWelfareListData data = gson.fromJson(s, VipWelfareListData.class);
                // This local list shadows the field and holds only the newly received page.
                List<VipWelfareListData.DataBean> list = data.getData();
                // 新增数据
                if (list.size() == 0) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(list, true);
                }
                // Incremented for both empty and full pages. For example, a first reply to page 1
                // carrying 10 items sets pageIndex to 2, so the next load-more asks for page 2.
                pageIndex++;
            }
        });
        rxarticleInfo = RxBus.get().register(RequestUrl.articleInfo, String.class);
        rxarticleInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Reply to a marquee click: the article body is opened as HTML under its title.
                JsonArticleInfo articleInfo = gson.fromJson(s, JsonArticleInfo.class);
                UIHelper.showWebHTML(getActivity(), articleInfo.getData().getContent(), articleInfo.getData().getTitle());
            }
        });
        popupCheck = RxBus.get().register(RequestUrl.popupCheck, String.class);
        popupCheck.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                JsonResultCode jsonResultCode = gson.fromJson(s, JsonResultCode.class);
                // The data part is re-serialized with fastjson and then parsed with Gson, which
                // turns an untyped payload into JsonVersionData.
                String config = JSON.toJSONString(jsonResultCode.getData());
                JsonVersionData jsonVersionData = gson.fromJson(config, JsonVersionData.class);
                // The popup shows only when type is not "1" and the article id differs from the
                // stored one. The id is stored before showing, so each announcement appears once;
                // for example, stored "5" and received "6" shows it, and a later "6" shows
                // nothing.
                if (!"1".equals(jsonVersionData.getType()) && !jsonVersionData.getArticle_id().equals(XKSharePrefs.getString("article_id", ""))) {
                    XKSharePrefs.setString("article_id", jsonVersionData.getArticle_id());
                    PopupAnnouncement main_popup = new PopupAnnouncement(mActivity, jsonVersionData);
                    // tvTopTitle only supplies a window to attach to; the popup is centred on
                    // screen.
                    main_popup.showAtLocation(tvTopTitle,
                            Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    @Override
    public void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.cumulation, mcumulation);
        RxBus.get().unregister(RequestUrl.allInfo, allInfo);
        RxBus.get().unregister(RequestUrl.vipWelfareList, vipWelfareList);
        RxBus.get().unregister(RequestUrl.articleInfo, rxarticleInfo);
        RxBus.get().unregister(RequestUrl.popupCheck, popupCheck);
    }

    /**
     * Left empty: all channel registration happens in initRxJava.
     */
    @Override
    protected void registerRxBus() {
    }

    private void initListView() {
        adapter = new HomeAdapter(list);
        addHome();
        listHome.setAdapter(adapter);
        // One vertical span makes the staggered layout act as a single-column list.
        listHome.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter.openLoadMore(1, true);
        // Each load-more request fetches page pageIndex. The reply handler then appends the items
        // and advances the page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMessageList();
            }
        });

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RequestMode data = new RequestMode();
                // A click does two things: it reports the article id on the cumulation channel,
                // whose reply reloads the whole screen, and it opens the item's link with its
                // title.
                data.setArticle_id(list.get(position).getArticle_id());
                ApiManager.requestData(RequestUrl.cumulation, data);
                UIHelper.showWebURL(getActivity(), list.get(position).getLink_url(), list.get(position).getTitle());
            }
        });
    }

    private void requestMessageList() {
        RequestMode data = new RequestMode();
        data.setPageIndex(pageIndex + "");
        // Page size is fixed at 10 and sent as a string, like the page index.
        data.setPageCount("10");
        ApiManager.requestData(RequestUrl.vipWelfareList, data);

    }

    private void addHome() {
        // Inflated against the list's parent to get layout params, but not attached. The adapter
        // places them as header and footer below.
        View homeHeadview = getLayoutInflater().inflate(R.layout.item_home_headview, (ViewGroup) listHome.getParent(), false);
        View homeFootview = getLayoutInflater().inflate(R.layout.item_home_footview, (ViewGroup) listHome.getParent(), false);
        homeHeadview.findViewById(R.id.btn_my_card).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_credit).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_xiaozhi_news).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_rookie_area).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_my_gathering).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_life).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_my_shop).setOnClickListener(this);
        homeHeadview.findViewById(R.id.btn_more).setOnClickListener(this);
        gridView = (CustomViewGridView) homeHeadview.findViewById(R.id.gvHotCampaign);
        flashView = (FlashView) homeHeadview.findViewById(R.id.flash_view);
        gridView.setFocusableInTouchMode(false);
        gridView.requestFocus();
        imv_home_left = (ImageView) homeHeadview.findViewById(R.id.imv_home_left);
        imv_home_right = (ImageView) homeHeadview.findViewById(R.id.imv_home_right);
        marqueeView = (MarqueeView) homeHeadview.findViewById(R.id.marqueeView);
        ll_card = (LinearLayout) homeHeadview.findViewById(R.id.ll_card);
        homeCardAdapter = new HomeCardAdapter();
        // The card adapter holds homeListData, so notifyUI refreshes it by refilling that list and
        // calling notifyDataSetChanged.
        homeCardAdapter.putInitData(getLayoutInflater(), getActivity(), homeListData);
        gridView.setAdapter(homeCardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks past the end of the card list.
                if (position < homeListData.size()) {
                    UIHelper.showCardDetail(getActivity(), homeListData.get(position).getBank_id(), homeListData.get(position).getBank_name(),
                            homeListData.get(position).getCredit_line(), homeListData.get(position).getState_date(), homeListData.get(position).getRepay_date(),
                            homeListData.get(position).getBank_card_no(), homeListData.get(position).getValid_thru(), homeListData.get(position).getCvn2(),
                            homeListData.get(position).getBind_mobile(), homeListData.get(position).getBank_code());
                }
            }

        });
        adapter.addHeaderView(homeHeadview);
        adapter.addFooterView(homeFootview);
    }

    @Override
    public void initData() {
        // Each call only sends requests; results arrive on the RxBus channels. User info and
        // config are re-requested only when a cached copy already exists.
        ApiManager.requestAllInfo();
        if (XKSharePrefs.getUserInfo() != null)
            ApiManager.requestUserInfo();
        if (XKSharePrefs.getConfig() != null)
            ApiManager.requestConfig();
        RequestMode data = new RequestMode();
        // Asks for page pageIndex, which is 1 after a refresh or cumulation reset.
        data.setPageIndex(pageIndex + "");
        data.setPageCount("10");
        ApiManager.requestData(RequestUrl.vipWelfareList, data);
        requestPopupCheck();
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once rather than when the replies arrive.
        swipeLayout.setRefreshing(false);
        pageIndex = 1;
        list.clear();
        adapter.setNewData(list);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imIsShowBack:
                UIHelper.showService(getActivity());
                break;
            case R.id.btn_right_image:
                UIHelper.showMessage(getActivity());
                break;
            case R.id.btn_my_card:
                UIHelper.showRefound(getActivity());
                break;
            case R.id.btn_my_gathering:
                UIHelper.showGatheringCardList(getActivity());
                break;
            case R.id.btn_rookie_area:
                // Menu URLs come from the most recent allInfo response; until one has been parsed,
                // the menu buttons do nothing.
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getNewuser_url(), "新手专区");
                break;
            case R.id.btn_credit:
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getXiaozhi_credit_url(), "意滙信用");
                break;
            case R.id.btn_my_shop:
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getShop_url(), "商城");
                break;
            case R.id.btn_life:
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getXiaozhi_live_url(), "意滙生活");
                break;
            case R.id.btn_xiaozhi_news:
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getXiaozhi_header_url(), "意滙头条");
                break;
            case R.id.btn_more:
                if (homeData == null) break;
                btnToWebURL(homeData.getMenu().getMore_url(), "更多");
                break;
        }
    }

    private void btnToWebURL(String url, String title) {
        // An empty URL shows the coming-soon screen; any other value, null included, goes to the
        // web view.
        if ("".equals(url)) {
            UIHelper.showComingSoon(getActivity());
        } else {
            UIHelper.showWebURL(getActivity(), url, title);
        }
    }

    private void notifyUI(final JsonHomeData homeData) {

        // Cards, ads and notices are updated independently. An empty or missing card list hides
        // the card row, while an empty ad or notice list leaves the previous content as it was.
        List<JsonHomeDataBank_card> homeBankCard = homeData.getBank_card();
        if (homeBankCard != null && homeBankCard.size() > 0) {
            ll_card.setVisibility(View.VISIBLE);
            if (homeBankCard != null && homeBankCard.size() > 0) {
                homeListData.clear();
                homeListData.addAll(homeBankCard);
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;  // 屏幕宽度（像素）
                // width - 30 + 30 is just the screen width, so each card gets one full-screen
                // column. For example, 3 cards on a 1080 px screen make a 3240 px grid of 3
                // columns, laid out side by side.
                int allWidth = homeListData.size() * (width - 30 + 30);
                int itemWidth = width - 30 + 30;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(params);
                gridView.setColumnWidth(itemWidth); // 设置列表项宽
                gridView.setHorizontalSpacing(0);
                gridView.setStretchMode(GridView.NO_STRETCH);
                gridView.setNumColumns(homeListData.size()); // 设置列数量=列表集合数
                homeCardAdapter.notifyDataSetChanged();
            }
        } else {
            ll_card.setVisibility(View.GONE);
        }

        List<JsonHomeDataAD> homeAD = homeData.getAd();
        if (homeAD != null && homeAD.size() > 0) {
            imageHomePageUrl.clear();
            for (int i = 0; i < homeAD.size(); i++) {
                imageHomePageUrl.add(homeAD.get(i).getImage_url());
            }
            // The click listener is replaced with one bound to this reply's homeData, matching the
            // images just set.
            flashView.setImageUris(imageHomePageUrl);
            flashView.setEffect(2);
            flashView.setOnPageClickListener(new FlashViewListener() {
                @Override
                public void onClick(int position) {
                    if (homeData.getAd().size() > position) {
                        UIHelper.showWebURL(getActivity(), homeData.getAd().get(position).getLink_url(), "");
                    }
                    Utils.logE("Home  FlashView");
                }
            });
        }

        if (homeData.getNotice() != null && homeData.getNotice().size() > 0) {
            List<JsonHomeDataNotice> homeNotice = homeData.getNotice();
            if (homeNotice != null && homeNotice.size() > 0) {
                cslist.clear();
                noticeList.clear();
                for (int i = 0; i < homeNotice.size(); i++) {
                    cslist.add(homeNotice.get(i).getTitle());
                    // A notice's title goes to the marquee, and its id and title go to noticeList
                    // at the same index. A marquee click requests that article, whose reply opens
                    // in the articleInfo handler.
                    noticeList.add(new JsonHomeDataNotice(homeNotice.get(i).getArticle_id(), homeNotice.get(i).getTitle()));
                }
                marqueeView.startWithList(cslist);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        RequestMode data = new RequestMode();
                        data.setArticle_id(noticeList.get(position).getArticle_id());
                        ApiManager.requestData(RequestUrl.articleInfo, data);//文章本体
                    }
                });
            }
        }
    }

    private void requestPopupCheck() {
        // Sends a request with no parameters; the reply is handled by the popupCheck subscriber.
        RequestMode data = new RequestMode();
        ApiManager.requestData(RequestUrl.popupCheck, data);
    }
}
