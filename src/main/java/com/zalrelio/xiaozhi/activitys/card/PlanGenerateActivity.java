/*
 * Android screen that turns a saved credit card into a repayment-plan request. initView reads the
 * card and channel from the launching Intent and fills the header. initData turns the statement
 * and repayment days into ints and builds a 35-day date grid. Dates allowed by those two days
 * start selected, and the user can toggle them. btn_next sends the amount and chosen dates under
 * the createPlan_v2 key, and the reply reaches the RxBus subscriber, which opens the plan screen.
 * initData reads fields that initView sets, so initView has to run first.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.helper.DateUtils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.adapters.DateTimeAdapter;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.BindStatusDataList;
import com.zalrelio.xiaozhi.entitys.gsonMode.DataTimeMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonCreatePlan;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonPlanCalculateFee;
import com.zalrelio.xiaozhi.utils.TimeUtil;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.customs.CustomViewGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PlanGenerateActivity extends BaseActivity {
    @BindView(R.id.tv_repay_date)
    TextView tvRepayDate;
    @BindView(R.id.tv_state_date)
    TextView tvStateDate;
    @BindView(R.id.imUnLogin)
    ImageView imUnLogin;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.gv_data)
    CustomViewGridView gvData;
    @BindView(R.id.btn_start_time)
    Button btnStartTime;
    @BindView(R.id.btn_end_time)
    Button btnEndTime;
    @BindView(R.id.tv_credit_line)
    TextView tvCreditLine;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.ev_bond)
    EditText evBond;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.btn_right)
    Button btn_right;
    /**
     * Rebuilt from scratch by initGvData and shown through adapter. btn_next reads the user's
     * choices back through adapter.getData(), not through this field.
     */
    List<DataTimeMode> dataList = new ArrayList<>();
    /**
     * Stays null until initGvData runs, so btn_next depends on initData having completed.
     */
    DateTimeAdapter adapter;
    private Observable<String> rxCreatePlan;//创建计划
    private Observable<String> rxCalculateFee;//结算金额和手续费
    private JsonPlanCalculateFee calculateFee;
    JsonHomeDataBank_card josnHomeDataBank_card;
    BindStatusDataList.ChannelListBean channelListBean;
    String bank_id;
    String bank_name;
    String credit_line;
    String state_date;
    String repay_date;
    String bank_card_no;
    String valid_thru;
    String cvn2;
    String bind_mobile;
    String bank_code;
    String channel;
    /**
     * These defaults stay in use when the parsing in initData throws. If only the second parse
     * fails, bill_day is already updated while reimbursement_day keeps 13.
     */
    private int bill_day = 2;//账单日
    private int reimbursement_day = 13;//还款日

    @Override
    protected void registerRxBus() {
        // Subscribes to the same key that btn_next passes to ApiManager, so each plan-creation
        // reply arrives here as a raw JSON string.
        rxCreatePlan = RxBus.get().register(RequestUrl.createPlan_v2, String.class);
        rxCreatePlan.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                JsonCreatePlan createPlan = gson.fromJson(s, JsonCreatePlan.class);
                // Passes the card fields cached in initView together with values from the reply.
                // The plan window is built as the formatted begin time, a tilde, then the
                // formatted end time, and the total money is turned into a String.
                UIHelper.showPlan(PlanGenerateActivity.this, createPlan, bank_id, bank_name, credit_line, state_date,
                        repay_date, bank_card_no, createPlan.getPlan_no(), createPlan.getTotal_money() + "", TimeUtil.timedate("" +
                                createPlan.getBegin_time()) + "~" + TimeUtil.timedate
                                ("" + createPlan.getEnd_time()), createPlan.getFee(), createPlan.getPayment_money(), valid_thru,
                        cvn2, bind_mobile, bank_code, channel);
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        // Has to use the same key and Observable instance that registerRxBus created, or the
        // subscription stays registered.
        RxBus.get().unregister(RequestUrl.createPlan_v2, rxCreatePlan);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("制定计划");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("规则说明");
        btn_right.setTextSize(16);
        // Both extras must be present. A missing one casts to null, and the getter calls just
        // below then throw NullPointerException.
        josnHomeDataBank_card = (JsonHomeDataBank_card) getIntent().getSerializableExtra("josnHomeDataBank_card");
        channelListBean = (BindStatusDataList.ChannelListBean) getIntent().getSerializableExtra("channelListBean");
        bank_id = josnHomeDataBank_card.getBank_id();
        bank_name = josnHomeDataBank_card.getBank_name();
        credit_line = josnHomeDataBank_card.getCredit_line();
        state_date = josnHomeDataBank_card.getState_date();
        repay_date = josnHomeDataBank_card.getRepay_date();
        bank_card_no = josnHomeDataBank_card.getBank_card_no();
        valid_thru = josnHomeDataBank_card.getValid_thru();
        cvn2 = josnHomeDataBank_card.getCvn2();
        bind_mobile = josnHomeDataBank_card.getBind_mobile();
        bank_code = josnHomeDataBank_card.getBank_code();
        channel = channelListBean.getChannel();
        tvCreditLine.setText(credit_line);

        tvStateDate.setText(state_date + "日");
        tvRepayDate.setText(repay_date + "日");
        // Shows only the last four digits of the card number, so bank_card_no must have at least
        // four characters or substring throws.
        tv_bank_name.setText(bank_name + "(" + bank_card_no.substring(bank_card_no.length() - 4, bank_card_no.length()) + ")");
        Utils.setBankLogo(imUnLogin, bank_name, this);

        evBond.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats the typed text as a price. When Utils.priceFormatIsEdit reports a
                // change, the field is rewritten and the cursor moved to the end, because setText
                // resets the selection.
                String formatted = Utils.priceFormat(s.toString().toUpperCase());
                if (Utils.priceFormatIsEdit) {
                    evBond.setText(formatted);
                    evBond.setSelection(evBond.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String formatted = Utils.priceFormat(s.toString().toUpperCase());
                if (Utils.priceFormatIsEdit) {
                    etMoney.setText(formatted);
                    etMoney.setSelection(etMoney.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void initData() {
        try {
            // Parses the day-of-month strings shown in initView. A non-numeric value is only
            // logged, and the defaults above drive the date rules instead.
            bill_day = Integer.valueOf(state_date);
            reimbursement_day = Integer.valueOf(repay_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initGvData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan_generate;
    }

    @OnClick({R.id.btn_next, R.id.btnBack, R.id.btn_right, R.id.tv_fee, R.id.tv_bank_name, R.id.imUnLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Continues only when isClickAllowed returns true.
                if (Utils.isClickAllowed()) {
                    btn_next();
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_right:
                UIHelper.showWebURL(this, RequestUrl.ruleDescription, "规则说明");
                break;
            default:
                break;
        }
    }

    private void btn_next() {
        String money = etMoney.getText().toString().trim();
        // Only an empty trimmed amount is rejected here; any other text is sent as-is as
        // total_money.
        if (money.length() == 0) {
            Utils.longToast("还款金额输入有误");
        } else {
            List<String> select_date = new ArrayList<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).isChoose()) {
                    // getTimeStamp is in milliseconds, so dividing by 1000 hands the formatter a
                    // value in seconds.
                    select_date.add(DateUtils.getyyyyMMdd(adapter.getData().get(i).getTimeStamp() / 1000));
                }
            }
            if (select_date.size() == 0) {
                Utils.longToast("请选择计划日期");
            } else {
                RequestMode data = new RequestMode();
                data.setBank_id(bank_id);
                data.setTotal_money(money);
                data.setTime_list(select_date);
                data.setChannel(channel);
                // Returns without waiting; the result is delivered through the RxBus subscription
                // set up in registerRxBus.
                ApiManager.requestUpdateUserInfo(RequestUrl.createPlan_v2, data);
            }
        }
    }

    private void initGvData() {
        dataList.clear();
        Date dt = new Date();
        long nowTime = dt.getTime();
        // Builds 35 consecutive days starting at the current moment, adding 86,400,000 ms (one
        // day) per step.
        for (int i = 0; i < 35; i++) {
            DataTimeMode dataTime = new DataTimeMode();
            dataTime.setTimeStamp(nowTime);
            dataTime.setTime(DateUtils.getdd(new Date(nowTime)));
            // Today is added without running the rules below, so setCanChoose is never called for
            // it here.
            if (i == 0) {
                dataList.add(dataTime);
                nowTime = nowTime + 24 * 60 * 60 * 1000;
                continue;
            }
            // Case where the repayment day falls after the statement day in the same month. If the
            // two days are equal, neither this branch nor the next one runs, and no date becomes
            // selectable.
            if (reimbursement_day - bill_day > 0) {
                // Example with bill 2 and repay 13: on the 15th, the 3rd to 12th of a later month
                // qualify, while on the 5th only the 6th to 12th of the current month do.
                if (DateUtils.getIntdd(new Date()) >= reimbursement_day) {
                    if (DateUtils.getIntdd(new Date(nowTime)) > bill_day && DateUtils.getIntdd
                            (new Date(nowTime)) < reimbursement_day && !DateUtils.getMM(new
                            Date()).equals(DateUtils.getMM(new Date(nowTime)))) {
                        dataTime.setCanChoose(true);
                    }
                } else if (DateUtils.getIntdd(new Date(nowTime)) > bill_day && DateUtils
                        .getIntdd(new Date(nowTime)) < reimbursement_day && DateUtils.getMM
                        (new Date()).equals(DateUtils.getMM(new Date(nowTime)))) {
                    dataTime.setCanChoose(true);
                }
            }

            // Case where the repayment day wraps into the next month, for example bill 20 and
            // repay 8.
            if (reimbursement_day - bill_day < 0) {
                // On or before the 8th, only days before the 8th in the current month qualify.
                // Later, days after the 20th this month or before the 8th of another month
                // qualify, subject to the month check below.
                if (DateUtils.getIntdd(new Date()) <= reimbursement_day) {
                    if (DateUtils.getIntdd(new Date(nowTime)) < reimbursement_day && DateUtils.getMM
                            (new Date()).equals(DateUtils.getMM(new Date(nowTime)))) {
                        dataTime.setCanChoose(true);
                    }
                } else if (DateUtils.getIntdd(new Date(nowTime)) > bill_day && DateUtils.getMM
                        (new Date()).equals(DateUtils.getMM(new Date(nowTime))) || DateUtils
                        .getIntdd(new Date(nowTime)) < reimbursement_day && !DateUtils.getMM
                        (new Date()).equals(DateUtils.getMM(new Date(nowTime)))) {
                    try {//只允许当前月份及相邻月份（含跨年）的日期
                        Utils.logE(DateUtils.getMM(new Date(nowTime)));
                        Utils.logE(DateUtils.getMM(new Date()));
                        // Months are compared as numbers. A parse failure lands in the catch and
                        // leaves the day unselectable.
                        double month = new Double(DateUtils.getMM(new Date(nowTime)));
                        double currentMonth = new Double(DateUtils.getMM(new Date()));
                        double monthDiff = Math.abs(new Double(DateUtils.getMM(new Date(nowTime))) - new
                                Double(DateUtils.getMM(new Date())));
                        if (monthDiff <= 1) {
                            dataTime.setCanChoose(true);
                        } else if (month == 12 || currentMonth == 12) {
                            if (monthDiff == 11) {
                                dataTime.setCanChoose(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // offset is the distance from the current moment, about i days in milliseconds, and is
            // read as a date counted from the epoch. Whenever that date's month reads "02", the
            // entry is forced unselectable, overriding every check above.
            long offset = nowTime - new Date().getTime();
            if ("02".equals(DateUtils.getMM(new Date(offset)))) {
                dataTime.setCanChoose(false);
            }
            dataList.add(dataTime);
            nowTime = nowTime + 24 * 60 * 60 * 1000;
        }
        // Pre-selects every selectable day, so by default the plan covers all allowed dates.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isCanChoose()) {
                dataList.get(i).setChoose(true);
            }
        }
        adapter = new DateTimeAdapter(dataList, this);
        gvData.setAdapter(adapter);
        // Clicks on a day that is not selectable are ignored. Otherwise the selection flips and
        // the grid redraws, and that choice is what btn_next reads.
        gvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换可选日期的选中状态
                if (adapter.getData().get(position).isCanChoose()) {
                    adapter.getData().get(position).setChoose(!adapter.getData().get(position).isChoose());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
