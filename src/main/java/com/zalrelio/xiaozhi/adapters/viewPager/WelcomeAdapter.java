/*
 * Feeds a three-page welcome ViewPager: each getItem call builds a new WelcomeFragment and passes
 * the page position (0, 1 or 2) to setimage.
 */
package com.zalrelio.xiaozhi.adapters.viewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrelio.xiaozhi.fragments.base.WelcomeFragment;

/**
 * 欢迎页面adapter
 */
public class WelcomeAdapter extends FragmentStatePagerAdapter {
    public WelcomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        welcomeFragment.setimage(position);
        return welcomeFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
