/*
 * Collects identity and bank details for a certification request, checks them on the client and
 * submits them through ApiManager under the RequestUrl.certify key. Results come back as RxBus
 * events. A certify event closes the screen and refreshes user info, while an info event fills
 * every field from a CertificationData reply. initData asks for that info only when the stored
 * user status is "3", so a resubmission starts from the earlier answers and shows the audit
 * remark. The photo listeners, the city picker and the info reply all write photo URLs and region
 * ids into string fields, and btn_verify reads them from there.
 */
package com.zalrelio.xiaozhi.activitys.mine.certification;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.CityPickerRegionId;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.activitys.base.BaseActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.CertificationData;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.utils.UIHelper;
import com.zalrelio.xiaozhi.utils.UilDownloaderImage;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.ValidateRegularUtils;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.utils.rxbus.RxBus;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;
import com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CertificationActivity extends BaseActivity {


    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_bank_mobile)
    EditText etBankMobile;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.imv_bank_card_photo)
    ImageView imv_bank_card_photo;
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    TextView etBankName;
    @BindView(R.id.et_subbranch)
    EditText etSubbranch;
    @BindView(R.id.imv_idcard_face)
    ImageView imvIdCardPhoto;
    @BindView(R.id.imv_idcard_back)
    ImageView imvIdCardBackPhoto;
    @BindView(R.id.imv_idcard_hand)
    ImageView imvHandIdCardPhoto;

    /**
     * Uploaded photo URLs, empty until a photo listener or the info reply sets them; btn_verify
     * stops at the first one that Utils.noNull rejects.
     */
    private String id_card_photo = "";
    private String id_card_back_photo = "";
    private String hand_id_card_photo = "";
    /**
     * Written only by the listener installed in imv_bank_card_photo.
     */
    private String bank_card_photo = "";
    /**
     * Region ids kept as strings. btn_verify checks location but not these ids, so they are sent
     * exactly as the picker or the info reply left them.
     */
    private String province_id = "";
    private String city_id = "";
    private String area_id = "";
    /**
     * Joined display name of the picked region; while it is empty, submission is blocked.
     */
    private String location = "";
    /**
     * Both subscriptions are held so that unregisterRxBus can pass the same Observable back under
     * the key it was registered with.
     */
    private Observable<String> mcertify;
    private Observable<String>  rxinfo;

    @Override
    protected void registerRxBus() {
        // On a certify event the screen closes and fresh user info is requested. finish() only
        // schedules the close, so the request on the next line still runs.
        mcertify= RxBus.get().register(RequestUrl.certify, String.class);
        mcertify.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                finish();
                ApiManager.requestUserInfo();
            }
        });
        rxinfo = RxBus.get().register(RequestUrl.info, String.class);
        rxinfo.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

                // Copies the reply into both the form widgets and the backing fields, because
                // btn_verify reads photos, ids and location from the fields rather than from the
                // views.
                CertificationData data = gson.fromJson(s, CertificationData.class);
                id_card_photo = data.getId_card_photo();
                id_card_back_photo = data.getId_card_back_photo();
                hand_id_card_photo = data.getHand_id_card_photo();
                et_email.setText(data.getEmail());
                etAccountName.setText(data.getReal_name());
                etIdcard.setText(data.getId_card());
                tv_city.setText(data.getArea_name());
                // Mirrors the area name into location so that the saved region passes btn_verify's
                // empty check without reopening the picker.
                location = data.getArea_name();
                etBankMobile.setText(data.getBind_mobile());
                etBankCardNo.setText(data.getBank_card_no());
                etBankName.setText(data.getBank_name());
                etSubbranch.setText(data.getSubbranch());
                province_id = data.getProvince_id();
                city_id = data.getCity_id();
                area_id = data.getArea_id();
                // For status "3" the audit remark is shown in a dialog that back and outside
                // touches cannot cancel, so btn_yes is the only way to close it.
                if("3".equals(data.getCertify_status())){
                    final Dialog mDialog = new Dialog(mActivity);
                    mDialog.setCancelable(false);
                    mDialog.setTitle("");
                    // requestWindowFeature must run before setContentView; Android throws if a
                    // window feature is requested after content is added.
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_message2, null);
                    TextView tv = (TextView) view.findViewById(R.id.text_message);
                    tv.setText("实名认证失败原因?");
                    TextView text_content = (TextView) view.findViewById(R.id.text_content);
                    text_content.setText(data.getAudit_remark());
                    view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.btn_yes).setVisibility(View.VISIBLE);
                    mDialog.setContentView(view);
                    mDialog.show();
                }

                // Loads the stored photos from their server URLs into the three ID image views.
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getId_card_photo(), imvIdCardPhoto);
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getId_card_back_photo(), imvIdCardBackPhoto);
                UilDownloaderImage.downLoaderImageNoDisplayer(data.getHand_id_card_photo(), imvHandIdCardPhoto);
            }
        });
    }

    @Override
    protected void unregisterRxBus() {
        RxBus.get().unregister(RequestUrl.certify, mcertify);
        RxBus.get().unregister(RequestUrl.info, rxinfo);
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("实名认证");

    }

    @Override
    protected void initData() {
        // Only a user whose stored status is "3" gets a prefill request. The empty RequestMode
        // goes out under RequestUrl.info, and the rxinfo subscription fills the form from the
        // reply.
        if("3".equals(XKSharePrefs.getUserInfo().getCertify_status())){
            RequestMode data = new RequestMode();
            ApiManager.requestUpdateUserInfo(RequestUrl.info, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }


    @OnClick({R.id.btnBack, R.id.btn_verify,R.id.imv_idcard_face,R.id.imv_idcard_back,R.id.imv_idcard_hand,R.id.btn_location,R.id.ll_insurance,R.id.btn_bank_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_bank_name:
                UIHelper.showBankCardList(this,"2");
                break;
            case R.id.imv_idcard_face:
                imv_id_card_photo(view);
                break;
            case R.id.imv_idcard_back:
                imv_id_card_back_photo(view);
                break;
            case R.id.imv_idcard_hand:
                imv_hand_id_card_photo(view);
                break;
            case R.id.ll_insurance:
                UIHelper.showWebURL(this,RequestUrl.insuranceClause,"保险条款");
                break;
            case R.id.btn_verify:
                btn_verify();
                break;
            case R.id.btn_location:
                // Hides the soft keyboard before the picker is shown at the bottom of the screen.
                Utils.hideInput(this);
                CityPickerRegionId cityPicker = new CityPickerRegionId(this);
                cityPicker.setOnCityPickListener(new CityPickerRegionId.OnCityPickListener() {
                    @Override
                    public void onCityPicked(CityPickerRegionId.AreaRegion province, CityPickerRegionId.AreaRegion city, CityPickerRegionId.AreaRegion county) {
                        // Region ids become strings by concatenation with an empty string, so an
                        // id of 12 is stored as "12".
                        province_id=""+province.getRegionId();
                        city_id=""+city.getRegionId();
                        area_id = ""+county.getRegionId();
                        // Names are joined with no separator, so a province "A", city "B" and
                        // county "C" give "ABC" for both location and the label.
                        location = province.getRegionName()+city.getRegionName()+county.getRegionName();
                        tv_city.setText(province.getRegionName()+city.getRegionName()+county.getRegionName());
                    }
                });
                cityPicker.showAtBottom();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on a null Intent, so a result without data never touches the bank name.
        if(data == null){
            return;
        }
        // The request code is not checked. Any result with code 0 and a non-null Intent sets
        // etBankName from its bank_name extra, which is null if that extra is absent.
        if (resultCode == 0) {
            etBankName.setText(data.getStringExtra("bank_name"));
        }
    }

    /**
     * 银行卡
     * @param v
     */
    private void imv_bank_card_photo(View v) {
        // Opens the photo flow, then installs a listener through ImageUtilsActivity's static
        // setter. All four photo methods share this pattern and differ only in the field and view
        // they write.
        btn_popup_photo(v);

        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                // Only the first image's URL is used. On an empty list, get(0) throws
                // IndexOutOfBoundsException, which is caught and printed, and bank_card_photo
                // keeps its previous value.
                try {
                    bank_card_photo = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imv_bank_card_photo, bank_card_photo);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 手持身份证
     * @param v
     */
    private void imv_hand_id_card_photo(View v) {
        btn_popup_photo(v);

        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // Same pattern: the first image URL goes into hand_id_card_photo and is shown
                    // center-cropped; an empty list leaves the field as it was.
                    hand_id_card_photo = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imvHandIdCardPhoto, hand_id_card_photo);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 身份证背面
     * @param v
     */
    private void imv_id_card_back_photo(View v) {
        btn_popup_photo(v);

        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // The first image URL becomes the back-side photo; a failure inside the try
                    // leaves id_card_back_photo unchanged.
                    id_card_back_photo = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imvIdCardBackPhoto, id_card_back_photo);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 身份证正面
     * @param v
     */
    private void imv_id_card_photo(View v) {
        btn_popup_photo(v);

        ImageUtilsActivity.setOnImageDataListener(new ImageUtilsActivity.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList) {
                try {
                    // The first image URL becomes the front-side photo, and this field is the
                    // first one btn_verify checks.
                    id_card_photo = imageList.get(0).getUrl();
                    ImagesUtils.glideShowStringCENTER_CROP(imvIdCardPhoto, id_card_photo);
                    Utils.logE(imageList.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnPictureSelectedListener {
        void onPictureSelected(Uri fullImageUri, Bitmap bitmap);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so the user sees one
     * problem at a time: three photos, name, ID number, card number, bank, branch, mobile, email,
     * then region. Only when every check passes is a RequestMode built and sent under
     * RequestUrl.certify, whose event then closes the screen.
     */
    private void btn_verify() {
        // Photo checks use short toasts; every later check uses a long one.
        if (!Utils.noNull(id_card_photo)) {
            Utils.shortToast("请拍摄身份证正面");
            return;
        }
        if (!Utils.noNull(id_card_back_photo)) {
            Utils.shortToast("请拍摄身份证背面");
            return;
        }
        if (!Utils.noNull(hand_id_card_photo)) {
            Utils.shortToast("请拍摄手持身份证照片");
            return;
        }

        // Text is trimmed before checking, so input of only spaces counts as empty.
        String real_name = etAccountName.getText().toString().trim();
        if (real_name.length()==0) {
            Utils.longToast("请输入真实姓名");
            return;
        }
        String id_card = etIdcard.getText().toString().trim();
        // Format checks are delegated to ValidateRegularUtils, and a false result blocks
        // submission.
        if (!ValidateRegularUtils.validateIDCard(id_card)) {
            Utils.longToast("身份证输入有误");
            return;
        }

        String bank_card_no = etBankCardNo.getText().toString().trim();
        if (!ValidateRegularUtils.isBankNO(bank_card_no)) {
            Utils.longToast("银行卡号输入有误");
            return;
        }
        String bank_name = etBankName.getText().toString().trim();
        if (bank_name.length()==0) {
            Utils.longToast("请选择发卡银行");
            return;
        }
        String subbranch = etSubbranch.getText().toString().trim();
        if (subbranch.length()==0) {
            Utils.longToast("支行名称输入有误");
            return;
        }
        String mobile = etBankMobile.getText().toString().trim();
        if (!ValidateRegularUtils.isMobile(mobile)) {
            Utils.longToast("手机号输入有误");
            return;
        }

        String email = et_email.getText().toString().trim();
        if (!ValidateRegularUtils.isEmail(email)) {
            Utils.longToast("邮箱输入有误");
            return;
        }

        // location is checked rather than the label, so the region must come from the picker or
        // the info reply.
        if (location.length() ==0) {
            Utils.longToast("请选择银行卡所在地区");
            return;
        }

        // Photos, region ids and location come from the fields; the other values are the trimmed
        // texts just validated.
        RequestMode data = new RequestMode();
        data.setReal_name(real_name);
        data.setId_card(id_card);
        data.setBind_mobile(mobile);
        data.setBank_card_no(bank_card_no);
        data.setEmail(email);
        data.setId_card_back_photo(id_card_back_photo);
        data.setId_card_photo(id_card_photo);
        data.setHand_id_card_photo(hand_id_card_photo);
        data.setArea_name(location);
        data.setBank_name(bank_name);
        data.setSubbranch(subbranch);
        data.setProvince_id(province_id);
        data.setCity_id(city_id);
        data.setArea_id(area_id);
        ApiManager.requestUpdateUserInfo(RequestUrl.certify, data);

    }
}
