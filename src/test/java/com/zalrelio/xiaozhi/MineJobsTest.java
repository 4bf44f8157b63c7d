/*
 * Robolectric tests that drive the My tab of MainActivity and the screens it opens. They cover the
 * account summary, the insurance policy that opens only after real-name certification, messages,
 * the FAQ and the hotline call behind the phone permission, the invite and share screens, and the
 * WeChat copywriting screen with its clipboard copy and image saving. Each test signs in with its
 * own mobile number and walks the real screens through the shared helpers tab, row, popup and
 * viewWithText. Assertions are made only after the awaited text or row has appeared. clipboard()
 * reads back whatever a copy button put on the system clipboard.
 */
package com.zalrelio.xiaozhi;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.home.MyMessageActivity;
import com.zalrelio.xiaozhi.activitys.home.MyServiceActivity;
import com.zalrelio.xiaozhi.activitys.home.MyServiceTwoActivity;
import com.zalrelio.xiaozhi.activitys.home.WebActivity;
import com.zalrelio.xiaozhi.activitys.mine.InsuranceClauseActivity;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareCodeActivity;
import com.zalrelio.xiaozhi.activitys.share.ShareLinkActivity;
import com.zalrelio.xiaozhi.activitys.share.WeChatCopywriterActivity;
import com.zalrelio.xiaozhi.entitys.RequestRegisterData;
import com.zalrelio.xiaozhi.fragments.MyFragment;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.popupwindow.PopupCertification;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.zalrelio.xiaozhi.HomeJobsTest.popup;
import static com.zalrelio.xiaozhi.HomeJobsTest.row;
import static com.zalrelio.xiaozhi.HomeJobsTest.tab;
import static com.zalrelio.xiaozhi.HomeJobsTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 45-50 (My tab). */
public class MineJobsTest extends AppTestBase {

    /**
     * Reads the text of the first item of the primary clip. Call it only after something has been
     * copied: with no primary clip, getPrimaryClip returns null and this throws.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Job 45; also job 50: a user bound to no agent sees no agent entry (the stand-in binds none). */
    @Test
    public void myTabShowsTheAccountItsBalancesAndStatus() {
        // Switches MainActivity to the My tab through its rb_mine button. All later lookups use
        // the fragment's root view.
        View mine = tab(signIn("13822220045"), R.id.rb_mine, MyFragment.class).getView();
        // The account line is filled in after sign-in, so the test waits for it before reading the
        // other fields.
        waitUntil(() -> viewWithText(mine, "账号： 13822220045") != null);
        // A new account shows a 0.00 balance, zero bank cards and the uncertified label, with the
        // guarantee icon and the agent entry both hidden.
        assertEquals("0.00", ((TextView) mine.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_bank_card_num)).getText().toString());
        assertEquals("未认证", ((TextView) mine.findViewById(R.id.tv_certification)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.imv_guarantee).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_agent_entry).getVisibility());
    }

    /** Job 46. */
    @Test
    public void aCertifiedUserSeesThePolicyAndItsClause() throws Exception {
        // readyUser gives an account that the My tab shows as certified; the wait below checks
        // this before the policy entry is tapped.
        MainActivity main = readyUser("13822220046");
        View mine = tab(main, R.id.rb_mine, MyFragment.class).getView();
        waitUntil(() -> viewWithText(mine, "已认证") != null);
        mine.findViewById(R.id.ll_my_safeguard).performClick();
        InsuranceClauseActivity policy = follow(main, InsuranceClauseActivity.class);
        // The policy screen fills in the holder's name later, so the test waits for it before
        // checking the policy number prefix and the hotline.
        waitUntil(() -> text(policy, R.id.tv_real_name).equals("张三"));
        assertTrue(text(policy, R.id.tv_policy_number).startsWith("PICC"));
        assertEquals("400-800-1234", text(policy, R.id.tv_hotline));
        click(policy, R.id.btn_insurance);
        WebActivity clause = follow(policy, WebActivity.class);
        assertEquals("保险条款", text(clause, R.id.tv_top_title));
        // The shadow WebView records the last URL it loaded, which proves the clause page is
        // RequestUrl.insuranceClause and not some other page.
        assertEquals(RequestUrl.insuranceClause, shadowOf((WebView) clause.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Job 46: the policy is gated by the real-name certification. */
    @Test
    public void anUncertifiedUserIsAskedToCertifyBeforeThePolicy() {
        MainActivity main = signIn("13822221046");
        View mine = tab(main, R.id.rb_mine, MyFragment.class).getView();
        waitUntil(() -> viewWithText(mine, "未认证") != null);
        mine.findViewById(R.id.ll_my_safeguard).performClick();
        // For an uncertified account the policy entry opens the certification popup instead of a
        // screen. The next line checks that no activity was started.
        assertTrue(popup() instanceof PopupCertification && popup().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Only the popup's certify button moves on, and it leads to CertificationActivity.
        viewWithText(popup().getContentView(), "去认证").performClick();
        follow(main, CertificationActivity.class);
    }

    /** Job 47. */
    @Test
    public void messagesListTheUsersMessagesAndNoticesAndExpandOnTap() {
        MainActivity main = signIn("13822220047");
        // The right-hand image button in the My tab's header opens the message list.
        tab(main, R.id.rb_mine, MyFragment.class).getView().findViewById(R.id.btn_right_image).performClick();
        MyMessageActivity messages = follow(main, MyMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerview_message);
        // The list holds both a message addressed to the user and a system notice; the test waits
        // for the user's message row first.
        waitUntil(() -> row(list, "注册成功") != null);
        assertNotNull(row(list, "系统维护公告"));
        View row = row(list, "注册成功");
        TextView content = (TextView) row.findViewById(R.id.tv_content);
        // A collapsed row shows one line of content. Tapping its content area raises the same
        // TextView to ten lines.
        assertEquals(1, content.getMaxLines());
        row.findViewById(R.id.rl_content).performClick();
        assertEquals(10, content.getMaxLines());
    }

    /** Job 48. */
    @Test
    public void faqOpensAnAnswerAndTheServiceButtonCallsTheHotline() {
        MainActivity main = signIn("13822220048");
        tab(main, R.id.rb_mine, MyFragment.class).getView().findViewById(R.id.ll_question).performClick();
        MyServiceActivity faq = follow(main, MyServiceActivity.class);
        RecyclerView list = (RecyclerView) faq.findViewById(R.id.recyclerview_service);
        // The FAQ rows load asynchronously. Tapping a question opens MyServiceTwoActivity, and its
        // content must mention the channel rate.
        waitUntil(() -> row(list, "手续费怎么计算？") != null);
        row(list, "手续费怎么计算？").performClick();
        MyServiceTwoActivity answer = follow(faq, MyServiceTwoActivity.class);
        assertTrue(text(answer, R.id.tv_content).contains("通道费率"));

        // The first call asks for the phone permission and places no call; once granted, it calls.
        click(faq, R.id.btn_service);
        // The service button first shows a confirm dialog; its call button is what triggers the
        // permission check.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫").performClick();
        // Robolectric records the permission request both as the last requested permission and as
        // a started activity with the REQUEST_PERMISSIONS action. The null that follows shows no
        // call intent was started.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(faq).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(faq).getNextStartedActivity().getAction());
        assertNull(shadowOf(faq).getNextStartedActivity());
        // The permission is granted at the application level, so the second tap goes past the
        // check straight to the dialog and then the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(faq, R.id.btn_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the hotline number, and that same number becomes the tel: URI of the
        // ACTION_CALL intent.
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), "400-800-1234"));
        viewWithText(dialog.getWindow().getDecorView(), "呼叫").performClick();
        Intent call = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    /** Job 48: a hotline that config brings after the screen opened is the one shown and called. */
    @Test
    public void theServiceButtonCallsANumberThatArrivesLater() {
        signIn("13822221048");
        // Removing the cached config opens the screen without a hotline. The wait below lets the
        // config reply store serviceTel after the screen is already up.
        XKSharePrefs.del("config");
        MyServiceActivity faq = start(MyServiceActivity.class);
        waitUntil(() -> XKSharePrefs.getConfig().getServiceTel() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(faq, R.id.btn_service);
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫").performClick();
        // The call still uses the number that arrived after the screen opened, not whatever was
        // known when the screen was created.
        assertEquals("tel:400-800-1234", shadowOf(faq).getNextStartedActivity().getDataString());
    }

    /** Job 49: the centre tab's popup counts the invited friends and leads to the invite code and link. */
    @Test
    public void inviteFriendsShowsTheInviteCountCodeAndShareLink() {
        MainActivity main = signIn("13822220049");
        RequestRegisterData code = new RequestRegisterData();
        code.setMobile("13822221049");
        code.setType("1");
        // The friend's registration needs a verify code. The code request uses type "1", and
        // BackendServer.smsCode then reads back the code issued for that number.
        awaitPost(RequestUrl.sendVerifyCode, () -> ApiManager.apiMd5RequestUrl(code, RequestUrl.sendVerifyCode));
        RequestRegisterData friend = new RequestRegisterData();
        friend.setMobile("13822221049");
        friend.setPassword(PASSWORD);
        friend.setVerify_code(BackendServer.smsCode("13822221049"));
        friend.setProvince_id("110000");
        friend.setCity_id("110100");
        friend.setArea_id("110101");
        // The inviter mobile links the new friend to the signed-in user, which is what the invite
        // count below counts.
        friend.setInviter_mobile("13822220049");
        awaitPost(RequestUrl.requestRegister, () -> ApiManager.apiMd5RequestUrl(friend, RequestUrl.requestRegister));
        // Refreshing the user info brings the new invite count into the app before the popup reads
        // it.
        awaitPost(RequestUrl.userInfo, ApiManager::requestUserInfo);

        click(main, R.id.ll_invite);
        // The centre tab's popup shows exactly the one friend registered above.
        assertEquals("1", ((TextView) popup().getContentView().findViewById(R.id.tv_invite_num)).getText().toString());
        popup().getContentView().findViewById(R.id.btn_share).performClick();
        ShareActivity share = follow(main, ShareActivity.class);

        click(share, R.id.ll_share_code);
        ShareCodeActivity invite = follow(share, ShareCodeActivity.class);
        // The invite code shown is the inviter's own mobile number.
        assertEquals("13822220049", text(invite, R.id.tv_invite_code));
        String link = text(invite, R.id.tv_share_url);
        // The share link carries the current API token as its token query parameter. The same link
        // must reappear on the share link screen.
        assertTrue(link.endsWith("/share?token=" + ApiManager.getToken()));
        click(invite, R.id.btn_copy);
        waitForToast("已复制");
        // The copy button shows a toast and puts exactly the displayed link on the clipboard.
        assertEquals(link, clipboard());

        // The share screen stays open under the invite code screen, so its next entry can be
        // clicked directly.
        click(share, R.id.ll_share_link);
        ShareLinkActivity shareLink = follow(share, ShareLinkActivity.class);
        assertEquals(link, text(shareLink, R.id.tv_share_url));
        click(shareLink, R.id.btn_share);
        // Each share target is reached by reopening the share popup. WeChat is not installed under
        // Robolectric, so the app reports that instead of sharing.
        popup().getContentView().findViewById(R.id.btn_share_weixinhaoyou).performClick();
        waitForToast("您还未安装微信");
        click(shareLink, R.id.btn_share);
        popup().getContentView().findViewById(R.id.btn_share_qq).performClick();
        // The QQ target, by contrast, ends with the success toast.
        waitForToast("分享成功");
    }

    /** Job 49: the WeChat copywriting screen lists the texts; copying one puts it on the clipboard. */
    @Test
    public void weChatCopywriterListsTextsToCopy() {
        MainActivity main = signIn("13822221149");
        tab(main, R.id.rb_mine, MyFragment.class).getView().findViewById(R.id.ll_invite_friends).performClick();
        ShareActivity share = follow(main, ShareActivity.class);
        click(share, R.id.ll_wechat_copywriter);
        WeChatCopywriterActivity copy = follow(share, WeChatCopywriterActivity.class);
        RecyclerView list = (RecyclerView) copy.findViewById(R.id.recyclerview_wechat);
        // The test waits on one text to know the list has loaded, then reads the row of another
        // text.
        waitUntil(() -> row(list, "钱包充值、刷卡收款实时到账") != null);
        View row = row(list, "还信用卡不再东拼西凑");
        // No copy has been downloaded yet, so the counter reads zero before the copy button is
        // tapped.
        assertEquals("下载0", ((TextView) row.findViewById(R.id.tv_see_num)).getText().toString());
        row.findViewById(R.id.tv_copy).performClick();
        waitForToast("已复制");
        // The clipboard starts with the row's title text; only the prefix is checked.
        assertTrue(clipboard().startsWith("还信用卡不再东拼西凑"));
    }

    /** The row of the WeChat copywriting screen that shows this text. */
    private View copywriterRow(String mobile, String text) {
        // Same path as the test above: My tab, invite friends, share screen, WeChat copywriting.
        // The row is returned once its text has appeared.
        MainActivity main = signIn(mobile);
        tab(main, R.id.rb_mine, MyFragment.class).getView().findViewById(R.id.ll_invite_friends).performClick();
        ShareActivity share = follow(main, ShareActivity.class);
        click(share, R.id.ll_wechat_copywriter);
        RecyclerView list = (RecyclerView) follow(share, WeChatCopywriterActivity.class).findViewById(R.id.recyclerview_wechat);
        waitUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    /** Job 49: saving a text's images with no SD card mounted says so. */
    @Test
    public void weChatCopywriterSaveWithoutAnSdCardSaysSo() {
        // No mounted external storage state is set in this test, unlike the next one, so saving
        // stops with the no-SD-card toast.
        copywriterRow("13822222149", "钱包充值、刷卡收款实时到账").findViewById(R.id.tv_save).performClick();
        waitForToast("未检测到SD卡，无法保存图片");
    }

    /** Job 49: a saved image is reported saved; one whose download fails is reported failed only. */
    @Test
    public void weChatCopywriterReportsSavedOnlyWhenTheDownloadSucceeds() throws Exception {
        View row = copywriterRow("13822223149", "钱包充值、刷卡收款实时到账");
        // Marking external storage as mounted lets the save button go on to download the images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row.findViewById(R.id.tv_save).performClick();
        waitForToast("下载成功,保存到：myPicture目录下");
        // Clears the recorded toasts, so the final check sees only toasts shown after the backend
        // stops.
        ShadowToast.reset();
        // With the backend stopped, the second download fails.
        backend.stop();
        row.findViewById(R.id.tv_save).performClick();
        waitForToast("网络错误，下载失败");
        // Waiting and then idling the main looper lets any late callback of the failed download
        // run before the check.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // After the failure toast, no success toast may follow.
        assertFalse(ShadowToast.showedToast("下载成功,保存到：myPicture目录下"));
    }

    /** Job 45: a user info reply with an error status takes the progress dialog away. */
    @Test
    public void anErrorStatusForTheUserInfoClosesTheProgressDialog() {
        signIn("13822223045");
        // Makes the server answer later requests with a not-found status. dialogGoesAway then runs
        // the user info request and expects its progress dialog to close.
        serverAnswersNotFound();
        dialogGoesAway(ApiManager::requestUserInfo);
    }
}
