package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationSuccessActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41-42: real-name certification from the My tab. */
public class CertificationJobsTest extends AppTestBase {
    static final String CARD = "6222020200112233446";
    static final String BAD_ID_CARD = "110105194912310021";

    /** Opens the My tab and loads the user info into it, as its pull-to-refresh does. */
    static MainActivity myTab(MainActivity main) {
        click(main, R.id.rb_mine);
        awaitPost(RequestUrl.userInfo, ApiManager::requestUserInfo);
        return main;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Takes a photo through the photo popup, then taps submit until the form asks for the next input. */
    private void photo(CertificationActivity form, int view, String nextRefusal) {
        click(form, view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        follow(form, ImageUtilsActivity.class);
        waitUntil(() -> {
            click(form, R.id.btn_verify);
            return nextRefusal.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void job41CertificationWithPhotosTakenOnTheFormIsApproved() {
        String mobile = "13866660001";
        MainActivity main = myTab(signIn(mobile));
        assertEquals("未认证", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        CertificationActivity form = follow(main, CertificationActivity.class);
        click(form, R.id.btn_verify);
        waitForToast("请拍摄身份证正面");
        photo(form, R.id.imv_idcard_face, "请拍摄身份证背面");
        photo(form, R.id.imv_idcard_back, "请拍摄手持身份证照片");
        photo(form, R.id.imv_idcard_hand, "请输入真实姓名");
        type(form, R.id.et_account_name, "张三");
        type(form, R.id.et_idcard, ID_CARD);
        type(form, R.id.et_bank_card_no, CARD);
        type(form, R.id.et_bank_name, "中国工商银行");
        type(form, R.id.et_subbranch, "北京东城支行");
        type(form, R.id.et_bank_mobile, mobile);
        type(form, R.id.et_email, "zhangsan@example.com");
        click(form, R.id.btn_verify);
        waitForToast("请选择银行卡所在地区");
        click(form, R.id.btn_location);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("北京市市辖区东城区", text(form, R.id.tv_city));
        click(form, R.id.btn_verify);
        waitUntil(() -> "已认证".equals(text(main, R.id.tv_certification)));
        assertTrue(form.isFinishing());
    }

    @Test
    public void job41RejectedCertificationShowsFailedAndIsSentAgainFromTheRetryDialog() throws IOException {
        String mobile = "13866660002";
        MainActivity main = signIn(mobile);
        // The form itself refuses a bad check digit (below), so the rejected submission goes as the request.
        List<String> photos = uploadPhotos(3);
        RequestMode cert = new RequestMode();
        cert.setReal_name("张三");
        cert.setId_card(BAD_ID_CARD);
        cert.setBind_mobile(mobile);
        cert.setBank_card_no(CARD);
        cert.setBank_name("中国工商银行");
        cert.setSubbranch("北京东城支行");
        cert.setEmail("zhangsan@example.com");
        cert.setArea_name("北京市市辖区东城区");
        cert.setProvince_id("110000");
        cert.setCity_id("110100");
        cert.setArea_id("110101");
        cert.setId_card_photo(photos.get(0));
        cert.setId_card_back_photo(photos.get(1));
        cert.setHand_id_card_photo(photos.get(2));
        awaitPost(RequestUrl.certify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.certify, cert));

        myTab(main);
        assertEquals("认证失败", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("实名认证失败,前去重新认证?", text(retry, R.id.text_message));
        retry.findViewById(R.id.btn_yes).performClick();
        CertificationActivity form = follow(main, CertificationActivity.class);
        waitUntil(() -> "身份证号码有误".equals(text(ShadowDialog.getLatestDialog(), R.id.text_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(BAD_ID_CARD, text(form, R.id.et_idcard));
        click(form, R.id.btn_verify);
        waitForToast("身份证输入有误");
        type(form, R.id.et_idcard, ID_CARD);
        click(form, R.id.btn_verify);
        waitUntil(() -> "已认证".equals(text(main, R.id.tv_certification)));
    }

    @Test
    public void job42CertifiedUserSeesTheApprovedCertification() throws IOException {
        MainActivity main = myTab(readyUser("13866660003"));
        assertEquals("已认证", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        CertificationSuccessActivity shown = follow(main, CertificationSuccessActivity.class);
        waitUntil(() -> ID_CARD.equals(text(shown, R.id.tv_idcard)));
        assertEquals("张三", text(shown, R.id.tv_account_name));
        assertEquals("13866660003", text(shown, R.id.tv_bank_mobile));
    }
}
