/*
 * Edits one stored credit card, identified by the bank_id extra in the launching intent. initData
 * sends that id with the bankCardInfo key, and the matching RxBus subscriber parses the JSON
 * reply, fills the fields and seeds stateDate and repayDate. The bill day and repay day are
 * changed through wheel pickers, which warn when the two days are too close. Submitting checks
 * both days again and sends the edit request. The editCreditCard reply refreshes cached info and
 * the credit list, returns result code 2000 with the edited values, and finishes.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.helper.DateUtils;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.WheelPicker;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.JsonHomeDataBank_card;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * 修改信用卡
 */
public class ReplaceCreditCardActivity extends BaseActivity {


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    public static final int REPLACE_CREDIT_CARD = 3005;
    @BindView(R.id.im_bank_card_photo)
    ImageView im_bank_card_photo;
    @BindView(R.id.im_bank_card_back_photo)
    ImageView im_bank_card_back_photo;
    @BindView(R.id.tv_Name)
    TextView tv_Name;
    @BindView(R.id.et_bank_card_no)
    TextView et_bank_card_no;
    @BindView(R.id.et_bank_name)
    TextView et_bank_name;
    @BindView(R.id.et_cvn2)
    TextView et_cvn2;
    @BindView(R.id.et_valid_thru)
    TextView et_valid_thru;
    @BindView(R.id.et_credit_line)
    EditText et_credit_line;
    @BindView(R.id.et_state_date)
    EditText et_state_date;
    @BindView(R.id.et_repay_date)
    EditText et_repay_date;
    @BindView(R.id.et_bind_mobile)
    TextView et_bind_mobile;

    /**
     * Day-of-month values kept as bare numeric strings, without the "日" suffix the fields display.
     * Empty until the card info arrives or a day is picked; parsed with Integer.parseInt on submit.
     */
    String bank_id;
    String stateDate = "";
    String repayDate = "";

    /**
     * Kept, like rxbankCardInfo, so unregisterRxBus can release both subscriptions under their
     * keys.
     */
    private Observable<String> mEditCreditCard;

    private Observable<String> rxbankCardInfo;

    @Override
    protected void registerRxBus() {
        // The card detail arrives as a JSON string and is parsed into JsonHomeDataBank_card with
        // gson.
        rxbankCardInfo = RxBus.get().register(RequestUrl.bankCardInfo, String.class);
        rxbankCardInfo.subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                JsonHomeDataBank_card josnHomeDataBank_card = gson.fromJson(string, JsonHomeDataBank_card.class);
                // The raw day strings from the server are stored as they come; only the displayed
                // fields get the "日" suffix.
                stateDate = josnHomeDataBank_card.getState_date();
                repayDate = josnHomeDataBank_card.getRepay_date();

                tv_Name.setText(josnHomeDataBank_card.getAccount_name());
                et_bank_card_no.setText(josnHomeDataBank_card.getBank_card_no());
                et_bank_name.setText(josnHomeDataBank_card.getBank_name());
                et_cvn2.setText(josnHomeDataBank_card.getCvn2());

                // Inserts a slash after the first two characters, so "1226" is shown as "12/26".
                // The value needs at least two characters for insert(2) to succeed.
                StringBuilder stringBuilder = new StringBuilder(josnHomeDataBank_card.getValid_thru());
                stringBuilder.insert(2, "/");

                et_valid_thru.setText(stringBuilder.toString());
                // The credit line goes into an editable field and is read back on submit; name,
                // number, bank, CVN2 and validity are display-only.
                et_credit_line.setText(josnHomeDataBank_card.getCredit_line());
                et_state_date.setText(josnHomeDataBank_card.getState_date() + "日");
                et_repay_date.setText(josnHomeDataBank_card.getRepay_date() + "日");
                et_bind_mobile.setText(josnHomeDataBank_card.getBind_mobile());
            }
        });

        // Success path: refresh cached data and the credit list, return the edited values to the
        // caller, then close.
        mEditCreditCard = RxBus.get().register(RequestUrl.editCreditCard, String.class);
        mEditCreditCard.subscribe(new Action1<String>() {
            @Override
            public void call(String string) {

                Utils.shortToast("修改成功");
                //拉取用户数据信息
                ApiManager.requestAllInfo();

                //拉取数据
                RequestMode requestMode = new RequestMode();
                // Type "2" matches the type RefoundActivity uses for its second card-list request,
                // so that list reloads with the edited card.
                requestMode.setType("2");
                //拉取银行卡列表
                ApiManager.requestBankCardList(RequestUrl.bankCardList, requestMode, "2");

                // Read from the field at the moment of success, which is the same trimmed text
                // that btn_addCreditCard sent.
                String creditLine = et_credit_line.getText().toString().trim();

                Intent intent = new Intent(ReplaceCreditCardActivity.this, CardDetailActivity.class);
                intent.putExtra("creditLine", creditLine);
                intent.putExtra("stateDate", stateDate);
                intent.putExtra("repayDate", repayDate);
                // The Intent only carries extras back to the caller; setResult does not start
                // CardDetailActivity. The caller receives code 2000 with creditLine, stateDate and
                // repayDate, the day values having no "日" suffix.
                ReplaceCreditCardActivity.this.setResult(2000, intent);

                finish();
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.bankCardInfo, rxbankCardInfo);
        RxBus.get().unregister(RequestUrl.editCreditCard, mEditCreditCard);
    }

    @Override
    protected void initView() {

        tvTopTitle.setText("修改信用卡");
        // bank_id comes from the launching intent and is sent by initData, so it has to be read
        // before that request goes out.
        bank_id = getIntent().getStringExtra("bank_id");
    }

    @Override
    protected void initData() {
        RequestMode data = new RequestMode();
        data.setBank_id(bank_id);
        //获取信用卡对应的信息
        ApiManager.requestUpdateUserInfo(RequestUrl.bankCardInfo, data);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_credit_card;
    }

    @OnClick({R.id.btnBack, R.id.et_state_date, R.id.et_repay_date, R.id.btn_addCreditCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_state_date:
                et_state_date();
                break;
            case R.id.et_repay_date:
                et_repay_date();
                break;
            case R.id.btn_addCreditCard:
                //提交修改
                btn_addCreditCard();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * 提交修改后的信用卡信息
     */
    private void btn_addCreditCard() {
        // The bill day and repay day must differ by at least 3, compared as plain numbers without
        // month wrap. For example, 5 and 7 (difference 2) is rejected, 5 and 8 is accepted, and 30
        // and 2 (difference 28) is accepted. Both days must be set first.
        if (stateDate.length() == 0 || repayDate.length() == 0) {
            // mActivity is the context field provided by BaseActivity.
            Toast.makeText(this.mActivity, "请选择账单日和还款日", Toast.LENGTH_SHORT).show();
        } else if (Math.abs(Integer.parseInt(repayDate) - Integer.parseInt(stateDate)) <= 2) {
            Toast.makeText(this.mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
        } else {
            RequestMode requestMode = new RequestMode();
            // The account name comes from the cached user's real name, not from the tv_Name field
            // filled from the card data.
            requestMode.setAccount_name(XKSharePrefs.getUserInfo().getReal_name());
            requestMode.setBank_id(bank_id);
            requestMode.setCredit_line(et_credit_line.getText().toString().trim());
            requestMode.setState_date(stateDate);
            requestMode.setRepay_date(repayDate);
            //提交修改信用卡
            ApiManager.requestUpdateUserInfo(RequestUrl.editCreditCard, requestMode);
        }
    }

    /**
     * 还款日
     */
    private void et_repay_date() {

        OptionPicker picker = new OptionPicker(this);
        picker.setOptions(OptionPicker.optionPicker());
        // The day from DateUtils.getDayDate() is lowered by one to serve as a zero-based wheel
        // index, so the 15th becomes index 14.
        picker.setSelectedOption(DateUtils.getDayDate() - 1);
        picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
            @Override
            public void onSubmit(int[] result) {
                // Reads from the same optionPicker() list given to setOptions, so result[0] indexes
                // the chosen entry.
                String day = OptionPicker.optionPicker().get(result[0]);
                et_repay_date.setText(day + "日");

                // The picked day is stored even when it is too close to the bill day. The toast is
                // only a warning, and btn_addCreditCard checks the gap again and blocks the
                // submit.
                repayDate = day;
                // The check runs only once both days are set, so picking the first of the two
                // never warns.
                if (repayDate.length()>0  && stateDate.length()>0){
                    if (Math.abs(Integer.parseInt(repayDate) - Integer.parseInt(stateDate)) <= 2) {

                        Toast.makeText( ReplaceCreditCardActivity.this.mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        picker.showAtBottom();
    }


    /**
     * 账单日
     */
    private void et_state_date() {

        OptionPicker picker = new OptionPicker(this);
        picker.setOptions(OptionPicker.optionPicker());
        // This uses the same preselection rule as the repay-day picker: today's day minus one
        // gives the wheel index.
        picker.setSelectedOption(DateUtils.getDayDate() - 1);
        picker.setOnWheelListener(new WheelPicker.OnWheelListener<int[]>() {
            @Override
            public void onSubmit(int[] result) {
                // Read from the same list passed to setOptions, so result[0] indexes the chosen
                // day.
                String day = OptionPicker.optionPicker().get(result[0]);
                et_state_date.setText(day + "日");

                // The bill day is kept even when it is too close to the repay day; only the toast
                // warns, and the submit check enforces the 3-day gap.
                stateDate = day;
                if (repayDate.length()>0  && stateDate.length()>0){

                    if (Math.abs(Integer.parseInt(repayDate) - Integer.parseInt(stateDate)) <= 2) {

                        Toast.makeText( ReplaceCreditCardActivity.this.mActivity, "账单日与还款日至少相差3天", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        picker.showAtBottom();
    }
}
