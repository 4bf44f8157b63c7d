/*
 * Drives real-name certification end to end under Robolectric. It covers the My tab's
 * certification label, the form with its three photos and bank fields, the retry dialog after a
 * rejected submission, the success screen and the photo screen's camera handling. Each step taps a
 * view, follows the activity it starts and then waits for a toast, a dialog or a posted request,
 * so the next step only runs once the earlier reply has landed. The rejected case is set up by
 * posting the certify request directly, since the form refuses that number itself. The camera
 * tests reset static state, the image folder and FileProvider's cached roots, before opening the
 * photo screen.
 */
package com.zalrelio.xiaozhi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationSuccessActivity;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.IConstant;
import com.zalrelio.xiaozhi.views.imageUtils.ImageCropUtilsActivity;
import com.zalrelio.xiaozhi.views.imageUtils.ImageUtilsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 41-42: real-name certification from the My tab. */
public class CertificationJobsTest extends AppTestBase {
    /**
     * Bank card number used both when typed into the form and in the directly posted certify
     * request.
     */
    static final String CARD = "6222020200112233446";
    /**
     * An ID number the form's own check refuses with a toast, so it can only reach the backend
     * through a direct post, which then rejects the certification.
     */
    static final String BAD_ID_CARD = "110105194912310021";

    /** Opens the My tab and loads the user info into it, as its pull-to-refresh does. */
    static MainActivity myTab(MainActivity main) {
        // Tapping the tab alone is not enough: the certification label only reflects the user's
        // state after the userInfo reply has been applied, hence the awaited post.
        click(main, R.id.rb_mine);
        awaitPost(RequestUrl.userInfo, ApiManager::requestUserInfo);
        return main;
    }

    static String text(Dialog dialog, int id) {
        // Assumes the id names a TextView in the dialog; any other view fails the cast.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Takes a photo through the photo popup, then taps submit until the form asks for the next input. */
    private void photo(CertificationActivity form, int view, String nextRefusal) {
        // The photo view opens a popup whose camera item starts ImageUtilsActivity; follow lets
        // that screen run before the form is checked.
        click(form, view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        follow(form, ImageUtilsActivity.class);
        // The photo reaches the form asynchronously, so early taps still get the old refusal; once
        // the toast names the next missing input, this photo has been accepted.
        waitUntil(() -> {
            click(form, R.id.btn_verify);
            return nextRefusal.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void job41CertificationWithPhotosTakenOnTheFormIsApproved() {
        String mobile = "13866660001";
        MainActivity main = myTab(signIn(mobile));
        // A freshly signed-in user starts out uncertified.
        assertEquals("未认证", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        CertificationActivity form = follow(main, CertificationActivity.class);
        // On an empty form the first refusal is for the front photo, the first field checked.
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
        // With every text field filled in, the only remaining refusal is for the missing region.
        waitForToast("请选择银行卡所在地区");
        click(form, R.id.btn_location);
        // The region picker is a dialog; tapping the first entry of its first list picks the
        // region asserted below, and that region is the one the request carries.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("北京市市辖区东城区", text(form, R.id.tv_city));
        click(form, R.id.btn_verify);
        // Approval is seen through the My tab's label, which updates after the form's request
        // succeeds; the form also closes itself.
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
        // Province, city and area ids for the area name set just above.
        cert.setProvince_id("110000");
        cert.setCity_id("110100");
        cert.setArea_id("110101");
        cert.setId_card_photo(photos.get(0));
        cert.setId_card_back_photo(photos.get(1));
        cert.setHand_id_card_photo(photos.get(2));
        // Posts the certify request and waits for the reply, so the backend holds a rejected
        // certification before the My tab is loaded.
        awaitPost(RequestUrl.certify, () -> ApiManager.requestUpdateUserInfo(RequestUrl.certify, cert));

        // Reloads user info so the label shows the failed state.
        myTab(main);
        assertEquals("认证失败", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        // For a failed user the real-name entry first asks for confirmation in a dialog instead of
        // opening the form.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("实名认证失败,前去重新认证?", text(retry, R.id.text_message));
        retry.findViewById(R.id.btn_yes).performClick();
        CertificationActivity form = follow(main, CertificationActivity.class);
        // The reopened form loads the earlier submission and shows the backend's rejection reason
        // in a dialog, which must be dismissed before the form is used.
        waitUntil(() -> "身份证号码有误".equals(text(ShadowDialog.getLatestDialog(), R.id.text_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The form is prefilled with the rejected data, including the bad ID number.
        assertEquals(BAD_ID_CARD, text(form, R.id.et_idcard));
        click(form, R.id.btn_verify);
        // Resubmitting unchanged is now stopped by the form's own check, before any request goes
        // out.
        waitForToast("身份证输入有误");
        type(form, R.id.et_idcard, ID_CARD);
        click(form, R.id.btn_verify);
        waitUntil(() -> "已认证".equals(text(main, R.id.tv_certification)));
    }

    @Test
    public void job42CertifiedUserSeesTheApprovedCertification() throws IOException {
        // The label shows that the user readyUser returns is already certified.
        MainActivity main = myTab(readyUser("13866660003"));
        assertEquals("已认证", text(main, R.id.tv_certification));
        click(main, R.id.ll_real_name);
        CertificationSuccessActivity shown = follow(main, CertificationSuccessActivity.class);
        // The success screen fills its fields from its own request, so the first field is awaited
        // before the others are read.
        waitUntil(() -> ID_CARD.equals(text(shown, R.id.tv_idcard)));
        assertEquals("张三", text(shown, R.id.tv_account_name));
        assertEquals("13866660003", text(shown, R.id.tv_bank_mobile));
    }

    /**
     * Both permissions are granted together; the grant callback below reports both as granted.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Opens the photo screen for a camera photo. Its folder (which ImageUtilsActivity makes) and the
     * file provider's root lie in this test's storage, as in a new process on the phone.
     */
    private static Intent cameraPhoto() throws Exception {
        // Points the image folder at Robolectric's external storage for this test.
        IConstant.fileImageFolder = Environment.getExternalStorageDirectory().getPath() + "/cloudbusiness/Temp/Img/";
        new File(IConstant.fileImageFolder).mkdirs();
        // FileProvider keeps resolved roots in its static sCache, and these can outlive one test's
        // storage directory; clearing it makes the provider resolve its roots again against this
        // test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // This extra selects the camera photo path in the crop screen.
        return new Intent().putExtra(ImageCropUtilsActivity.BIZ_KEY, ImageCropUtilsActivity.cutImgByPhotoCrop);
    }

    /** The camera the screen has started since last asked, or null. */
    private static Intent camera(Activity screen) {
        Intent i;
        // Drains the queue of started activities: each call consumes what it reads, and intents
        // other than the camera are dropped.
        while ((i = shadowOf(screen).getNextStartedActivity()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Job 41: without the camera permission the photo screen asks for it, and opens the camera once it is granted. */
    @Test
    public void job41ThePhotoScreenOpensTheCameraOnceItsPermissionIsGranted() throws Exception {
        ImageCropUtilsActivity screen = start(ImageCropUtilsActivity.class, cameraPhoto());
        // Without the permission the screen asks for it and does not start the camera.
        assertNull(camera(screen));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Stands in for the system's answer to the permission request, reporting both permissions
        // granted.
        screen.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(camera(screen));
    }

    /** Job 41: when the photo screen is recreated (the phone turned) while the camera is open, its photo is the one uploaded. */
    @Test
    public void job41APhotoTakenWhileThePhotoScreenIsRecreatedIsUploaded() throws Exception {
        // Signs in first, because this test ends with a real upload.
        signIn("13866660004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // The permission is granted before setup, so the camera starts while the screen is
        // created.
        ActivityController<ImageCropUtilsActivity> screen = Robolectric.buildActivity(ImageCropUtilsActivity.class, cameraPhoto()).setup();
        Intent camera = camera(screen.get());
        // The recreated screen must not start the camera a second time; the earlier camera intent
        // still names the file it has to read.
        screen.recreate();
        assertNull(camera(screen.get()));
        // The camera app writes its photo to the file its output uri names (the provider's "external" root).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An 8 by 8 PNG whose bytes are later compared with the uploaded file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // The uri path begins with the provider's external root name; stripping that prefix gives
        // the file under external storage, so a path of /external/a/b.jpg becomes storage/a/b.jpg.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())))) {
            out.write(photo.toByteArray());
        }
        List<String> urls = new ArrayList<>();
        // The upload callback hands over the image list; only the first URL is recorded.
        ImageUtilsActivity.imageDataList = list -> urls.add(list.get(0).getUrl());
        // The camera result goes to the recreated screen, which has to find the photo file it was
        // given before recreation.
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> !urls.isEmpty());
        // Downloads the uploaded image and compares it byte for byte, proving that this photo was
        // the one uploaded.
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(photo.toByteArray(), in.readAllBytes());
        }
    }
}
