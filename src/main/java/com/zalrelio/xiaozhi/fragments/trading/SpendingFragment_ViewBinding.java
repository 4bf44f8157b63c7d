/*
 * Attaches SpendingFragment's RecyclerView and VpSwipeRefreshLayout fields to the views with ids
 * recyler_crad and vpSwipeRefreshLayout under the given root view, and clears them again on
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

public class SpendingFragment_ViewBinding<T extends SpendingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SpendingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is absent or of another type, and names the quoted field in the message.
    target.crad_recyler = Utils.findRequiredViewAsType(source, R.id.recyler_crad, "field 'crad_recyler'", RecyclerView.class);
    target.vpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vpSwipeRefreshLayout, "field 'vpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.crad_recyler = null;
    target.vpSwipeRefreshLayout = null;

    this.target = null;
  }
}
