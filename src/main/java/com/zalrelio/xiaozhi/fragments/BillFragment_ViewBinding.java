/*
 * Connects a BillFragment's view fields to views found under a source view, and sends clicks on
 * four buttons to the fragment's onViewClicked. The constructor looks up each required view by id,
 * casting it where a type is given. It keeps the four clickable views in fields so that unbind can
 * detach their listeners later. unbind clears every field it set and then clears target, so it can
 * succeed only once per binding.
 */
package com.zalrelio.xiaozhi.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class BillFragment_ViewBinding<T extends BillFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * The four clickable views are held only so unbind can remove their listeners. In order they are
   * the all-plans, have-plans, pending-plans and screen buttons.
   */
  private View view2131624328;

  private View view2131624329;

  private View view2131624330;

  private View view2131624331;

  @UiThread
  public BillFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent from source. The quoted
    // text names the field or method for that error message.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.imIsShowBack = Utils.findRequiredViewAsType(source, R.id.imIsShowBack, "field 'imIsShowBack'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view_4, "field 'view4'");
    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rv_bill, "field 'rvBill'", RecyclerView.class);
    target.tv_bill_month = Utils.findRequiredViewAsType(source, R.id.tv_bill_month, "field 'tv_bill_month'", TextView.class);
    target.tv_credit_card_num = Utils.findRequiredViewAsType(source, R.id.tv_credit_card_num, "field 'tv_credit_card_num'", TextView.class);
    target.tv_balance_need = Utils.findRequiredViewAsType(source, R.id.tv_balance_need, "field 'tv_balance_need'", TextView.class);
    target.tv_balance_deed = Utils.findRequiredViewAsType(source, R.id.tv_balance_deed, "field 'tv_balance_deed'", TextView.class);
    target.tv_balance_null = Utils.findRequiredViewAsType(source, R.id.tv_balance_null, "field 'tv_balance_null'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.im_null_data = Utils.findRequiredViewAsType(source, R.id.im_null_data, "field 'im_null_data'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rbtn_all_plans, "method 'onViewClicked'");
    view2131624328 = view;
    // ButterKnife's debouncing listener drops further clicks that land in quick succession, so one
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_have_plans, "method 'onViewClicked'");
    view2131624329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_pending_plans, "method 'onViewClicked'");
    view2131624330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_screen, "method 'onViewClicked'");
    view2131624331 = view;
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
    // A second unbind, or an unbind after the bindings were cleared, fails here instead of calling
    // setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTopTitle = null;
    target.imIsShowBack = null;
    target.btnBack = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.rvBill = null;
    target.tv_bill_month = null;
    target.tv_credit_card_num = null;
    target.tv_balance_need = null;
    target.tv_balance_deed = null;
    target.tv_balance_null = null;
    target.swipeLayout = null;
    target.im_null_data = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment after unbind.
    view2131624328.setOnClickListener(null);
    view2131624328 = null;
    view2131624329.setOnClickListener(null);
    view2131624329 = null;
    view2131624330.setOnClickListener(null);
    view2131624330 = null;
    view2131624331.setOnClickListener(null);
    view2131624331 = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
