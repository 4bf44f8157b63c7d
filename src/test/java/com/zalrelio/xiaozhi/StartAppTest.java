/*
 * Drives the launcher intent through StartAppActivity and checks where it leads. On a first run it
 * goes to WelcomeActivity: its three pager pages are visited in turn, and the visible start button
 * moves on to LoginActivity and clears the first-open flag. A second launch in the same test then
 * has to reach LoginActivity directly. The empty reached hook is called at each stop with names
 * such as start, welcome-2 and login.
 */
package com.zalrelio.xiaozhi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalrelio.xiaozhi.activitys.StartAppActivity;
import com.zalrelio.xiaozhi.activitys.WelcomeActivity;
import com.zalrelio.xiaozhi.activitys.mine.account.LoginActivity;
import com.zalrelio.xiaozhi.utils.XKSharePrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;

/** Job 1: the first launch shows the intro pages, then the login screen; later launches go straight to login. */
public class StartAppTest extends AppTestBase {

    /** Each screen the start reaches; the start command writes it out. */
    protected void reached(Activity activity, String name) throws Exception {
    }

    private StartAppActivity launch() throws Exception {
        // MAIN plus LAUNCHER is the intent the home screen sends, so the splash screen sees an
        // ordinary cold start.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartAppActivity splash = start(StartAppActivity.class, intent);
        reached(splash, "start");
        return splash;
    }

    @Test
    public void firstLaunchShowsTheIntroPagesThenTheLoginScreen() throws Exception {
        WelcomeActivity welcome = follow(launch(), WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            // Lets work posted by the page change run before the page is recorded.
            ShadowLooper.idleMainLooper();
            reached(welcome, "welcome-" + (page + 1));
        }
        lastPageButton(pager).performClick();
        reached(follow(welcome, LoginActivity.class), "login");
        assertFalse(XKSharePrefs.getIsFirstOpen());

        // Same prefs as above, now with the first-open flag false, so the splash has to skip the
        // intro.
        follow(launch(), LoginActivity.class);
    }

    private static View lastPageButton(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btnHome);
            if (button != null && button.getVisibility() == View.VISIBLE) return button;
        }
        throw new AssertionError("no page shows the start button");
    }
}
