/*
 * Connects BillDetailActivity's annotated fields and click handler to the views in a given source
 * view. The constructor looks up each required view by id, casts it, and stores it on the target;
 * btn_right and btnBack also get debouncing click listeners that forward to target.onViewClicked.
 * unbind undoes this: it nulls the target's fields, detaches both listeners, and drops the target,
 * so a second call throws.
 */
package com.zalrelio.xiaozhi.activitys.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class BillDetailActivity_ViewBinding<T extends BillDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener from btn_right; the next field does the same for
   * btnBack.
   */
  private View view2131624374;

  private View view2131624373;

  @UiThread
  public BillDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    // btn_right is looked up once and used both as a field and as a click target, so it is cast
    // and stored and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", Button.class);
    view2131624374 = view;
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives right after the
    // first, so onViewClicked runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, naming the field in the message.
    target.tv_state_date = Utils.findRequiredViewAsType(source, R.id.tv_state_date, "field 'tv_state_date'", TextView.class);
    target.tv_repay_date = Utils.findRequiredViewAsType(source, R.id.tv_repay_date, "field 'tv_repay_date'", TextView.class);
    target.tv_repay_today_need = Utils.findRequiredViewAsType(source, R.id.tv_repay_today_need, "field 'tv_repay_today_need'", TextView.class);
    target.tv_repay_today_deed = Utils.findRequiredViewAsType(source, R.id.tv_repay_today_deed, "field 'tv_repay_today_deed'", TextView.class);
    target.tv_repay_today_null = Utils.findRequiredViewAsType(source, R.id.tv_repay_today_null, "field 'tv_repay_today_null'", TextView.class);
    target.tv_plan_no = Utils.findRequiredViewAsType(source, R.id.tv_plan_no, "field 'tv_plan_no'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_bank_card_no = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_no, "field 'tv_bank_card_no'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_fee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // btnBack is only a click target and has no field on the activity, so it is not cast.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view2131624373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes unbinding a one-time call; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound view reference so the views are not held through the activity's fields
    // after unbinding.
    target.tvTopTitle = null;
    target.btn_right = null;
    target.tv_state_date = null;
    target.tv_repay_date = null;
    target.tv_repay_today_need = null;
    target.tv_repay_today_deed = null;
    target.tv_repay_today_null = null;
    target.tv_plan_no = null;
    target.tv_date = null;
    target.tv_bank_card_no = null;
    target.tv_total_money = null;
    target.tv_fee = null;
    target.tv_status = null;

    // Both listeners are detached before the view references are dropped; once nulled, these views
    // could no longer be reached to do it.
    view2131624374.setOnClickListener(null);
    view2131624374 = null;
    view2131624373.setOnClickListener(null);
    view2131624373 = null;

    // Cleared last, which is what makes a repeated unbind throw.
    this.target = null;
  }
}
