/*
 * Keeps a container showing one fragment per RadioGroup selection. Both the constructor and
 * onCheckedChanged turn the checked button into its child index and call showTab. showTab adds the
 * chosen fragment on first use, shows it, and hides every other added fragment in one transaction.
 * The optional extra listener then gets the same index.
 */
package com.zalrelio.xiaozhi.activitys.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows fragments.get(i) in the container when the i-th child of the RadioGroup is checked and
 * hides the others. A fragment is added to the container the first time it is shown.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    /**
     * Index i must hold the fragment for the RadioGroup's i-th child; any extra child view shifts
     * the mapping.
     */
    private List<Fragment> fragments;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * Shows at once the fragment of the tab checked in the layout.
     */
    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        // With nothing checked, the id is -1, findViewById returns null and indexOfChild gives -1,
        // so showTab only hides fragments. The call is needed here because attaching the listener
        // does not fire it for the current check.
        showTab(rgs.indexOfChild(rgs.findViewById(rgs.getCheckedRadioButtonId())));
        rgs.setOnCheckedChangeListener(this);
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        onRgsExtraCheckedChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        showTab(index);
        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // The fragment manager rejects adding a fragment that is already added, hence the
                // isAdded check.
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // commit() schedules the transaction rather than applying it at once.
        ft.commit();
    }
}
