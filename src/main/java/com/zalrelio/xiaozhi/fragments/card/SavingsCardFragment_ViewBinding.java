/*
 * Finds the card list RecyclerView and the empty-data ImageView by id, using the same ids as the
 * credit card binding, and assigns them to the fragment's fields. A missing or mistyped view
 * throws while binding. unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zalrelio.xiaozhi.fragments.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class SavingsCardFragment_ViewBinding<T extends SavingsCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SavingsCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.crad_recyler = Utils.findRequiredViewAsType(source, R.id.recyler_crad, "field 'crad_recyler'", RecyclerView.class);
    target.imNullData = Utils.findRequiredViewAsType(source, R.id.im_null_data, "field 'imNullData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crad_recyler = null;
    target.imNullData = null;

    this.target = null;
  }
}
