/*
 * Pages between a credit card fragment at position 0 and a savings card fragment at every other
 * position, creating both on the first getItem call and then reusing those instances. It differs
 * from CeadAdapter only in taking no RefundFragment, so cardFragment here is never assigned.
 */
package com.zalrelio.xiaozhi.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalrelio.xiaozhi.fragments.RefundFragment;
import com.zalrelio.xiaozhi.fragments.card.CreditCardFragment;
import com.zalrelio.xiaozhi.fragments.card.SavingsCardFragment;

public class CeadTwoAdapter extends FragmentStatePagerAdapter {
    private RefundFragment cardFragment;
    private CreditCardFragment creditCardFragment;
    private SavingsCardFragment savingsCardFragment;

    public CeadTwoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment is created lazily, only once for the adapter's lifetime.
        if (creditCardFragment == null) {
            creditCardFragment = new CreditCardFragment();
        }
        if (savingsCardFragment == null) {
            savingsCardFragment = new SavingsCardFragment();
        }

        // Position 1, or any value that is not 0, gives the savings fragment.
        return position == 0 ? creditCardFragment : savingsCardFragment;
    }

    @Override
    public int getCount() {
        // Two pages are reported, one for each cached fragment.
        return 2;
    }
}
