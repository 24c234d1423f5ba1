/*
 * Connects AddItemsActivity's list and Continue button to views by id, and makes the button call
 * onContinueButtonClick; unbind undoes both.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

/**
 * Binds AddItemsActivity's list and Continue button, whose click goes to onContinueButtonClick.
 */
public class AddItemsActivity_ViewBinding<T extends AddItemsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, which holds the target.
   */
  private View continueButtonClickedView;

  @UiThread
  public AddItemsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.itemsListView = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemsListView'", ListView.class);
    // Looked up once as a plain View, since the same view is both the field and the click source,
    // then cast to Button.
    View view = Utils.findRequiredView(source, R.id.continue_to_cart_btn, "field 'continueToCartButton' and method 'onContinueButtonClick'");
    target.continueToCartButton = Utils.castView(view, R.id.continue_to_cart_btn, "field 'continueToCartButton'", Button.class);
    continueButtonClickedView = view;
    // ButterKnife's debouncing listener ignores a further click that arrives before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemsListView = null;
    target.continueToCartButton = null;

    // Removing the listener stops later clicks from calling into the unbound target.
    continueButtonClickedView.setOnClickListener(null);
    continueButtonClickedView = null;

    this.target = null;
  }
}
