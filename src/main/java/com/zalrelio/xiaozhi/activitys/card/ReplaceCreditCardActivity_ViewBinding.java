/*
 * Binds ReplaceCreditCardActivity's annotated view fields from the given root view, and routes
 * clicks on four ids to target.onViewClicked. Each lookup is required, so an id missing from the
 * layout, or a view of the wrong type, fails in the constructor with a message naming the field or
 * method. Every click goes through a DebouncingOnClickListener, which drops a click that arrives
 * right after another one. The four clickable views are kept in fields so that unbind can detach
 * their listeners, clear every bound field and then drop the target.
 */
package com.zalrelio.xiaozhi.activitys.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class ReplaceCreditCardActivity_ViewBinding<T extends ReplaceCreditCardActivity> implements Unbinder {
  /**
   * This is set in the constructor and nulled by unbind; unbind uses the null to detect a second
   * call.
   */
  protected T target;

  /**
   * This field and the three below hold the click sources only so unbind can remove their
   * listeners.
   */
  private View view2131624373;

  private View view2131624096;

  private View view2131624088;

  private View view2131624089;

  @UiThread
  public ReplaceCreditCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.im_bank_card_photo = Utils.findRequiredViewAsType(source, R.id.im_bank_card_photo, "field 'im_bank_card_photo'", ImageView.class);
    target.im_bank_card_back_photo = Utils.findRequiredViewAsType(source, R.id.im_bank_card_back_photo, "field 'im_bank_card_back_photo'", ImageView.class);
    target.tv_Name = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'tv_Name'", TextView.class);
    target.et_bank_card_no = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'et_bank_card_no'", TextView.class);
    target.et_bank_name = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'et_bank_name'", TextView.class);
    target.et_cvn2 = Utils.findRequiredViewAsType(source, R.id.et_cvn2, "field 'et_cvn2'", TextView.class);
    target.et_valid_thru = Utils.findRequiredViewAsType(source, R.id.et_valid_thru, "field 'et_valid_thru'", TextView.class);
    target.et_credit_line = Utils.findRequiredViewAsType(source, R.id.et_credit_line, "field 'et_credit_line'", EditText.class);
    // The date views are both a bound field and a click source, so one lookup serves both, and the
    // message names both for error reporting.
    view = Utils.findRequiredView(source, R.id.et_state_date, "field 'et_state_date' and method 'onViewClicked'");
    target.et_state_date = Utils.castView(view, R.id.et_state_date, "field 'et_state_date'", EditText.class);
    view2131624088 = view;
    // Each of the four listeners forwards to the same onViewClicked, which tells the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_repay_date, "field 'et_repay_date' and method 'onViewClicked'");
    target.et_repay_date = Utils.castView(view, R.id.et_repay_date, "field 'et_repay_date'", EditText.class);
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_bind_mobile = Utils.findRequiredViewAsType(source, R.id.et_bind_mobile, "field 'et_bind_mobile'", TextView.class);
    // btnBack and btn_addCreditCard have no field on the target; they are looked up only to attach
    // a click listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    view2131624373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addCreditCard, "method 'onViewClicked'");
    view2131624096 = view;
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
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTopTitle = null;
    target.im_bank_card_photo = null;
    target.im_bank_card_back_photo = null;
    target.tv_Name = null;
    target.et_bank_card_no = null;
    target.et_bank_name = null;
    target.et_cvn2 = null;
    target.et_valid_thru = null;
    target.et_credit_line = null;
    target.et_state_date = null;
    target.et_repay_date = null;
    target.et_bind_mobile = null;

    // Removing the listeners keeps the views from holding a reference to the activity after
    // unbinding.
    view2131624088.setOnClickListener(null);
    view2131624088 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
    view2131624373.setOnClickListener(null);
    view2131624373 = null;
    view2131624096.setOnClickListener(null);
    view2131624096 = null;

    // This is cleared last, after every field and listener is released, so the guard above trips
    // on any later call.
    this.target = null;
  }
}
