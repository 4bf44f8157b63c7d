/*
 * Attaches IncomeFragment's RecyclerView and VpSwipeRefreshLayout fields to the views with ids
 * recyler_crad and vpSwipeRefreshLayout under the given root, and sets them back to null on
 * unbind.
 */
package com.zalrelio.xiaozhi.fragments.trading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.views.customs.VpSwipeRefreshLayout;

public class IncomeFragment_ViewBinding<T extends IncomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IncomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the view is missing or has another type; the quoted field name identifies it in the
    // error.
    target.crad_recyler = Utils.findRequiredViewAsType(source, R.id.recyler_crad, "field 'crad_recyler'", RecyclerView.class);
    target.vpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vpSwipeRefreshLayout, "field 'vpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crad_recyler = null;
    target.vpSwipeRefreshLayout = null;

    this.target = null;
  }
}
