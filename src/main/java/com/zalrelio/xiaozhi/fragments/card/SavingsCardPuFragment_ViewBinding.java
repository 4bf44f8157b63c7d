/*
 * Finds the form's views by id, assigns them to the fragment's fields, and attaches a
 * DebouncingOnClickListener to four views. Each listener forwards to onViewClicked, which picks
 * the action by view id. The four clickable views are also kept here, so unbind can remove their
 * listeners after nulling the fragment's fields. A missing or mistyped view throws while binding,
 * and a second unbind throws IllegalStateException.
 */
package com.zalrelio.xiaozhi.fragments.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class SavingsCardPuFragment_ViewBinding<T extends SavingsCardPuFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here only so that unbind can detach their listeners.
   */
  private View viewEtBankName;

  private View viewBtnVerifyCode;

  private View viewBtnXuanz;

  private View viewBtnTopup;

  @UiThread
  public SavingsCardPuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", EditText.class);
    target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'etBankCardNo'", EditText.class);
    // One local variable is reused for each clickable view, which is found first and then cast
    // into the field.
    View view;
    view = Utils.findRequiredView(source, R.id.et_bank_name, "field 'etBankName' and method 'onViewClicked'");
    target.etBankName = Utils.castView(view, R.id.et_bank_name, "field 'etBankName'", TextView.class);
    viewEtBankName = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach onViewClicked. This
    // matters for the code and top-up buttons, which send network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnBankName = Utils.findRequiredViewAsType(source, R.id.btn_bank_name, "field 'btnBankName'", LinearLayout.class);
    target.etBindMobile = Utils.findRequiredViewAsType(source, R.id.et_bind_mobile, "field 'etBindMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onViewClicked'");
    target.btn_verify_code = Utils.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'", Button.class);
    viewBtnVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xuanz, "field 'btn_xuanz' and method 'onViewClicked'");
    target.btn_xuanz = Utils.castView(view, R.id.btn_xuanz, "field 'btn_xuanz'", LinearLayout.class);
    viewBtnXuanz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top-up button is only looked up to attach its listener; the fragment has no field for
    // it.
    view = Utils.findRequiredView(source, R.id.btn_topup, "method 'onViewClicked'");
    viewBtnTopup = view;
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
    // unbind is allowed once: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAmount = null;
    target.etBankCardNo = null;
    target.etBankName = null;
    target.btnBankName = null;
    target.etBindMobile = null;
    target.etVerifyCode = null;
    target.btn_verify_code = null;
    target.btn_xuanz = null;

    // Listeners are removed before the references are dropped, so a later tap cannot call
    // onViewClicked on a fragment whose fields are now null.
    viewEtBankName.setOnClickListener(null);
    viewEtBankName = null;
    viewBtnVerifyCode.setOnClickListener(null);
    viewBtnVerifyCode = null;
    viewBtnXuanz.setOnClickListener(null);
    viewBtnXuanz = null;
    viewBtnTopup.setOnClickListener(null);
    viewBtnTopup = null;

    this.target = null;
  }
}
