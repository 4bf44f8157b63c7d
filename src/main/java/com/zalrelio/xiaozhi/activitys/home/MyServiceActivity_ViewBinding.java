/*
 * Connects MyServiceActivity's fields to views in a given source view by resource id, and routes
 * clicks on the service and back buttons to onViewClicked. The two clickable views are kept so
 * that unbind can remove their listeners. unbind clears every bound field and listener and then
 * drops the target, so a second call throws.
 */
package com.zalrelio.xiaozhi.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelio.xiaozhi.R;

public class MyServiceActivity_ViewBinding<T extends MyServiceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View btnServiceView;

  private View btnBackView;

  @UiThread
  public MyServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the id is missing from the layout or the view has a
    // different type.
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_service, "field 'btn_service' and method 'onViewClicked'");
    target.btn_service = Utils.castView(view, R.id.btn_service, "field 'btn_service'", TextView.class);
    btnServiceView = view;
    // The debouncing listener ignores a click that comes too soon after another one, so a double
    // tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rvlist = Utils.findRequiredViewAsType(source, R.id.recyclerview_service, "field 'rvlist'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.refresh_service, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling it again lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTopTitle = null;
    target.btn_service = null;
    target.rvlist = null;
    target.swipeLayout = null;

    btnServiceView.setOnClickListener(null);
    btnServiceView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
