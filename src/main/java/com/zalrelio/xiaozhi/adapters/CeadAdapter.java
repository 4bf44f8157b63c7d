/*
 * Supplies the two pages of a fragment pager: page 0 is a credit card fragment and every other
 * position is a savings card fragment. Both fragments are created together on the first getItem
 * call and the same instances are returned after that. The RefundFragment passed in is stored but
 * never read here.
 */
package com.zalrelio.xiaozhi.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrelio.xiaozhi.fragments.RefundFragment;
import com.zalrelio.xiaozhi.fragments.card.CreditCardFragment;
import com.zalrelio.xiaozhi.fragments.card.SavingsCardFragment;

public class CeadAdapter extends FragmentStatePagerAdapter {
    private RefundFragment cardFragment;
    private CreditCardFragment creditCardFragment;
    private SavingsCardFragment savingsCardFragment;

    public CeadAdapter(FragmentManager fm, RefundFragment cardFragment) {
        super(fm);
        this.cardFragment = cardFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Both fields are created on the first call, whichever position is asked for.
        if (creditCardFragment == null) {
            creditCardFragment = new CreditCardFragment();
        }
        if (savingsCardFragment == null) {
            savingsCardFragment = new SavingsCardFragment();
        }

        // Any position other than 0 returns the savings fragment.
        return position == 0 ? creditCardFragment : savingsCardFragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, matching the two cached fragments.
        return 2;
    }
}
