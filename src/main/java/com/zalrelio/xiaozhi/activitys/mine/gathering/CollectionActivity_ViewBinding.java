/*
 * Wires CollectionActivity's annotated fields to views found in source. It fails with the quoted
 * field description when a required view is missing or has the wrong type. The verification code
 * button and the confirm button get debouncing listeners that forward to onViewClicked. Those two
 * views are kept so unbind can remove the listeners. unbind clears every bound field and the
 * stored views, and a second call throws.
 */
package com.zalrelio.xiaozhi.activitys.mine.gathering;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.views.CountDownTimerButton;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the btn_verify_code view so unbind can remove its click listener.
   */
  private View view2131624093;

  /**
   * Holds the btn_gathering view for the same reason.
   */
  private View view2131624165;

  @UiThread
  public CollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.img_bankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'img_bankLogo'", ImageView.class);
    target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bankName'", TextView.class);
    target.tv_bankNo = Utils.findRequiredViewAsType(source, R.id.tv_bank_no, "field 'tv_bankNo'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", EditText.class);
    target.tv_BindMobile = Utils.findRequiredViewAsType(source, R.id.et_bind_mobile, "field 'tv_BindMobile'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // findRequiredView and castView are used as a pair, so the same view is stored in the field
    // and also receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onViewClicked'");
    target.btn_verify_code = Utils.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'", CountDownTimerButton.class);
    view2131624093 = view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes too soon after another.
    // This comes on top of the isClickAllowed check the activity makes for the confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_gathering, "field 'btn_gathering' and method 'onViewClicked'");
    target.btn_gathering = Utils.castView(view, R.id.btn_gathering, "field 'btn_gathering'", Button.class);
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_verifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verifyCode, "field 'rl_verifyCode'", RelativeLayout.class);
    target.ll_phoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phoneNum, "field 'll_phoneNum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_bankLogo = null;
    target.tv_bankName = null;
    target.tv_bankNo = null;
    target.tvAmount = null;
    target.tv_BindMobile = null;
    target.etVerifyCode = null;
    target.btn_verify_code = null;
    target.tvTopTitle = null;
    target.tv_msg = null;
    target.btn_gathering = null;
    target.rl_verifyCode = null;
    target.ll_phoneNum = null;

    // Removing the listeners drops their references to the target before the stored views are
    // cleared.
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
    view2131624165.setOnClickListener(null);
    view2131624165 = null;

    this.target = null;
  }
}
