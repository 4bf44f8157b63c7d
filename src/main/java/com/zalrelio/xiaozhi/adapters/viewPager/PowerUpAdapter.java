/*
 * Pages a ViewPager between two card fragments: position 0 gives the credit card fragment and
 * every other position the savings card fragment. Both are created on the first getItem call and
 * kept in fields, so later calls return the same instances.
 */
package com.zalrelio.xiaozhi.adapters.viewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrelio.xiaozhi.fragments.card.CreditCadePuFragment;
import com.zalrelio.xiaozhi.fragments.card.SavingsCardPuFragment;

public class PowerUpAdapter extends FragmentStatePagerAdapter {
    private CreditCadePuFragment creditCadePuFragment;
    private SavingsCardPuFragment savingsCardPuFragment;

    public PowerUpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (creditCadePuFragment == null) {
            creditCadePuFragment = new CreditCadePuFragment();
        }
        if (savingsCardPuFragment == null) {
            savingsCardPuFragment = new SavingsCardPuFragment();
        }
        if (position == 0) {
            return creditCadePuFragment;
        } else {
            return savingsCardPuFragment;
        }
    }

    @Override
    public int getCount() {
        // Two pages, matching the two branches in getItem.
        return 2;
    }
}
