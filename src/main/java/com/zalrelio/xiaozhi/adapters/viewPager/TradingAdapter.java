/*
 * Pages a ViewPager between an income fragment at position 0 and a spending fragment at every
 * other position. Both are created on the first getItem call and kept in fields, so later calls
 * return the same instances.
 */
package com.zalrelio.xiaozhi.adapters.viewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrelio.xiaozhi.fragments.trading.IncomeFragment;
import com.zalrelio.xiaozhi.fragments.trading.SpendingFragment;

public class TradingAdapter extends FragmentStatePagerAdapter {
    private IncomeFragment incomeFragment;
    private SpendingFragment spendingFragment;

    public TradingAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (incomeFragment == null) {
            incomeFragment = new IncomeFragment();
        }
        if (spendingFragment == null) {
            spendingFragment = new SpendingFragment();
        }
        if (position == 0) {
            return incomeFragment;
        } else {
            return spendingFragment;
        }
    }

    @Override
    public int getCount() {
        // Two pages, matching the two branches in getItem.
        return 2;
    }
}
