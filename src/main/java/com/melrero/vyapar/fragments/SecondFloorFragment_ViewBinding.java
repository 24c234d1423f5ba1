/*
 * Finds the required grid view with id order_gridview in the source view and assigns it to the
 * fragment's orderGridView field. unbind nulls that field and the target, and throws if it is
 * called again after the bindings are cleared.
 */
package com.melrero.vyapar.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;
import com.melrero.vyapar.views.ExpandableHeightGridView;

public class SecondFloorFragment_ViewBinding<T extends SecondFloorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SecondFloorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.orderGridView = Utils.findRequiredViewAsType(source, R.id.order_gridview, "field 'orderGridView'", ExpandableHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.orderGridView = null;

    this.target = null;
  }
}
