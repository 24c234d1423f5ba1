/*
 * Connects HomeActivity's view fields to the views with matching ids under a source view, and
 * clears them again on unbind. The constructor fills all seven fields; unbind sets them and the
 * target to null, after which a second unbind throws.
 */
package com.melrero.vyapar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds HomeActivity's drawer, its entry list and the header's text views.
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and used as the marker that the bindings are still
   * live.
   */
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type; the quoted text names the field
    // in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerListView = Utils.findRequiredViewAsType(source, R.id.drawer_list, "field 'drawerListView'", ListView.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_txt, "field 'shopNameTextView'", TextView.class);
    target.agentNameTextView = Utils.findRequiredViewAsType(source, R.id.agent_name_txt, "field 'agentNameTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'phoneTextView'", TextView.class);
    target.todayTextView = Utils.findRequiredViewAsType(source, R.id.today_txt, "field 'todayTextView'", TextView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.month_txt, "field 'monthTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // BaseActivity sets its unbinder to null after the first call, so it never reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.drawerListView = null;
    target.shopNameTextView = null;
    target.agentNameTextView = null;
    target.phoneTextView = null;
    target.todayTextView = null;
    target.monthTextView = null;

    this.target = null;
  }
}
