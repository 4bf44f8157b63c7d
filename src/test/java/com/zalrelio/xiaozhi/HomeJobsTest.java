/*
 * Covers MainActivity's tab switching and the home tab: notices, the welfare list, header links,
 * the one-time announcement, the version popup with its apk install, and closing the progress
 * dialog on an error status. Helpers find the fragment a tab shows, search a view tree depth-first
 * for a shown text, and scroll a RecyclerView row by row, because only rows laid out on screen
 * exist as child views. Tests sign in a user and then wait on asynchronously loaded home data
 * before tapping, except one that stops the backend so the data never arrives.
 */
package com.zalrelio.xiaozhi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrelio.xiaozhi.activitys.ComingSoonActivity;
import com.zalrelio.xiaozhi.activitys.MainActivity;
import com.zalrelio.xiaozhi.activitys.home.WebActivity;
import com.zalrelio.xiaozhi.activitys.home.WebHtmlActivity;
import com.zalrelio.xiaozhi.fragments.BillFragment;
import com.zalrelio.xiaozhi.fragments.HomeFragment;
import com.zalrelio.xiaozhi.fragments.MyFragment;
import com.zalrelio.xiaozhi.fragments.ShopFragment;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;
import com.zalrelio.xiaozhi.views.IConstant;
import com.zalrelio.xiaozhi.views.popupwindow.PopupAnnouncement;
import com.zalrelio.xiaozhi.views.popupwindow.PopupVersion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9-12 (home tab) and MainActivity's tabs. */
public class HomeJobsTest extends AppTestBase {

    /** Taps the tab's button and returns the fragment it shows. */
    static <F extends Fragment> F tab(MainActivity main, int button, Class<F> type) {
        // Returns the first attached fragment of the type; if the tap attached none, the test
        // fails with an AssertionError.
        click(main, button);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown text view under root whose text contains s, or null. */
    static TextView viewWithText(View root, String s) {
        // Checks the view itself before its children; hidden views never match, and the text only
        // has to contain s.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(s)) return (TextView) root;
        // For a view that is not a ViewGroup the loop does not run, so the search ends at it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = viewWithText(((ViewGroup) root).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /** The list's row showing s, scrolling the list through its rows as the user does; null if none. */
    static View row(RecyclerView list, String s) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // A RecyclerView only has child views for rows on screen, so each position is scrolled
            // to and the looper idled for 50 ms to lay it out before the children are searched.
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++)
                if (viewWithText(list.getChildAt(i), s) != null) return list.getChildAt(i);
        }
        return null;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainActivity main = signIn("13822220001");
        ShopFragment shop = tab(main, R.id.rb_shop, ShopFragment.class);
        assertTrue(shop.isVisible());
        BillFragment bill = tab(main, R.id.rb_bill, BillFragment.class);
        assertTrue(bill.isVisible());
        assertFalse(shop.isVisible());
        MyFragment mine = tab(main, R.id.rb_mine, MyFragment.class);
        assertTrue(mine.isVisible());
        assertFalse(bill.isVisible());
        // Going back to a tab returns the same fragment instance, and showing it hides the one
        // shown before.
        assertSame(shop, tab(main, R.id.rb_shop, ShopFragment.class));
        assertTrue(shop.isVisible());
        assertFalse(mine.isVisible());
    }

    /** Job 9. */
    @Test
    public void homeShowsNoticesAndTheWelfareList() {
        View home = tab(signIn("13822220009"), R.id.rb_home, HomeFragment.class).getView();
        waitUntil(() -> viewWithText(home, "系统维护公告") != null);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_home);
        // The list gets its items asynchronously, so they are awaited before rows are searched.
        waitUntil(() -> list.getAdapter().getItemCount() > 4);
        for (String title : new String[]{"VIP专享：还款手续费八折", "邀请好友得奖励", "信用卡用卡小知识"})
            assertNotNull(title, row(list, title));
        // A user without credit cards sees no card strip (once the list has laid out its header again).
        waitUntil(() -> home.findViewById(R.id.ll_card) != null);
        // No credit cards means the strip is gone rather than empty.
        assertEquals(View.GONE, home.findViewById(R.id.ll_card).getVisibility());
    }

    /** Job 10. */
    @Test
    public void homeLinksOpenTheirPagesAndAWelfareTapCountsAView() {
        MainActivity main = signIn("13822220010");
        View home = tab(main, R.id.rb_home, HomeFragment.class).getView();
        waitUntil(() -> viewWithText(home, "系统维护公告") != null);
        home.findViewById(R.id.btn_rookie_area).performClick();
        WebActivity web = follow(main, WebActivity.class);
        assertEquals("新手专区", ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
        // The rookie-area link loads an article page in the web view.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/article/"));
        home.findViewById(R.id.btn_credit).performClick();
        // The credit link opens the placeholder screen.
        follow(main, ComingSoonActivity.class);

        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_home);
        waitUntil(() -> row(list, "邀请好友得奖励") != null);
        // Looked up again, because the earlier lookup may have scrolled the list.
        row(list, "邀请好友得奖励").performClick();
        web = follow(main, WebActivity.class);
        assertEquals("邀请好友得奖励", ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
        // The view is counted and the reloaded list shows the new count.
        waitUntil(() -> {
            View r = row(list, "邀请好友得奖励");
            return r != null && "1".equals(((TextView) r.findViewById(R.id.tv_see_num)).getText().toString());
        });
    }

    /** Job 10: while the home data has not come, a header link does nothing. */
    @Test
    public void aHomeLinkWithoutTheHomeDataDoesNothing() {
        signIn("13822221010");
        // The backend is stopped before a new MainActivity starts, so the home data never arrives.
        backend.stop();
        MainActivity main = start(MainActivity.class);
        View home = tab(main, R.id.rb_home, HomeFragment.class).getView();
        home.findViewById(R.id.btn_rookie_area).performClick();
        // Without home data the link starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 11. */
    @Test
    public void theAnnouncementPopsUpOnceAndANoticeOpensItsArticle() {
        MainActivity main = signIn("13822220011");
        HomeFragment fragment = tab(main, R.id.rb_home, HomeFragment.class);
        View home = fragment.getView();
        // The announcement appears after the home data loads.
        waitUntil(() -> popup() instanceof PopupAnnouncement && popup().isShowing());
        PopupWindow announcement = popup();
        assertNotNull(viewWithText(announcement.getContentView(), "欢迎使用"));
        announcement.getContentView().findViewById(R.id.btn_dismiss).performClick();
        assertFalse(announcement.isShowing());
        // A pull to refresh checks again: the same announcement does not come back.
        awaitPost(RequestUrl.popupCheck, fragment::onRefresh);
        // The refresh neither shows a new popup nor reopens the dismissed one.
        assertSame(announcement, popup());
        assertFalse(announcement.isShowing());

        waitUntil(() -> viewWithText(home, "系统维护公告") != null);
        viewWithText(home, "系统维护公告").performClick();
        WebHtmlActivity article = follow(main, WebHtmlActivity.class);
        assertEquals("系统维护公告", ((TextView) article.findViewById(R.id.tv_top_title)).getText().toString());
        // The notice's article is loaded as HTML data rather than as a URL.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("系统维护"));
    }

    /** Job 12: the app's own version gets no popup; a newer release shows its version and notes, and 立即更新 hands its apk to the installer. */
    @Test
    public void aNewerReleaseIsOfferedAndItsApkInstalled() throws Exception {
        MainActivity main = signIn("13822220012");
        // While only the app's own version is released, the check closes its progress dialog and
        // shows no version popup.
        ApiManager.requestVersionCheck(main);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(popup() instanceof PopupVersion);
        byte[] apk = "新版本安装包".getBytes(StandardCharsets.UTF_8);
        // Publishes a newer release with notes and apk bytes on the test backend.
        backend.release("2.1.0", "修复已知问题", apk);
        ApiManager.requestVersionCheck(main);
        waitUntil(() -> popup() instanceof PopupVersion && popup().isShowing());
        assertNotNull(viewWithText(popup().getContentView(), "发现新版本 v2.1.0"));
        assertNotNull(viewWithText(popup().getContentView(), "修复已知问题"));
        viewWithText(popup().getContentView(), "立即更新").performClick();
        // A one-element array lets the lambda store the intent it found; the loop drains started
        // activities until a VIEW intent appears.
        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file at APATH_APK holds exactly the released bytes.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(IConstant.APATH_APK)));
    }

    /** A config reply with an error status takes the progress dialog away. */
    @Test
    public void anErrorStatusForTheConfigClosesTheProgressDialog() {
        signIn("13822223035");
        // Makes the backend answer with an error status, which must still close the progress
        // dialog the config request opened.
        serverAnswersNotFound();
        dialogGoesAway(ApiManager::requestConfig);
    }
}
