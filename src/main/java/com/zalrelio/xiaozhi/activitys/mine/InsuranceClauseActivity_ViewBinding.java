/*
 * Butter Knife binding for InsuranceClauseActivity. The constructor looks up each annotated view
 * by id in source and stores it in the activity's package-visible fields. It also wires the back
 * and clause buttons to the activity's onViewClicked. unbind reverses this, clearing the fields
 * and listeners so the activity no longer holds view references. The two button views are kept in
 * private fields so unbind can detach their listeners.
 */
package com.zalrelio.xiaozhi.activitys.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class InsuranceClauseActivity_ViewBinding<T extends InsuranceClauseActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    protected T target;

    private View viewBtnBack;
    private View viewBtnInsurance;

    @UiThread
    public InsuranceClauseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field if the id is missing
        // from source or is not a TextView, so a layout mismatch shows up at bind time.
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.tvGuaranteeObject = Utils.findRequiredViewAsType(source, R.id.tv_guarantee_object, "field 'tvGuaranteeObject'", TextView.class);
        target.tvApplicationNumber = Utils.findRequiredViewAsType(source, R.id.tv_application_number, "field 'tvApplicationNumber'", TextView.class);
        target.tvPolicyNumber = Utils.findRequiredViewAsType(source, R.id.tv_policy_number, "field 'tvPolicyNumber'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvGuaranteedAmount = Utils.findRequiredViewAsType(source, R.id.tv_guaranteed_amount, "field 'tvGuaranteedAmount'", TextView.class);
        target.tvInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.tv_insurance_amount, "field 'tvInsuranceAmount'", TextView.class);
        target.tvHotline = Utils.findRequiredViewAsType(source, R.id.tv_hotline, "field 'tvHotline'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
        viewBtnBack = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_insurance, "method 'onViewClicked'");
        viewBtnInsurance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTopTitle = null;
        target.tvGuaranteeObject = null;
        target.tvApplicationNumber = null;
        target.tvPolicyNumber = null;
        target.tvRealName = null;
        target.tvBeginTime = null;
        target.tvEndTime = null;
        target.tvGuaranteedAmount = null;
        target.tvInsuranceAmount = null;
        target.tvHotline = null;

        // Listeners are removed before the view references are dropped, so the buttons stop
        // calling into the target.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnInsurance.setOnClickListener(null);
        viewBtnInsurance = null;

        this.target = null;
    }
}
