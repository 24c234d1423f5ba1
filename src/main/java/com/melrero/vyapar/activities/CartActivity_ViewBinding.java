/*
 * Connects CartActivity's fields to the views of its layout and routes billing-button clicks to
 * onBillingButtonClick. The constructor looks up each required view by id and casts it to the
 * field's type, failing if a view is missing or of another type. unbind reverses this and may run
 * only once.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class CartActivity_ViewBinding<T extends CartActivity> implements Unbinder {
  protected T target;

  private View view2131230759;

  @UiThread
  public CartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.cart_list_view, "field 'cartListView'", ListView.class);
    target.cartTotalTextView = Utils.findRequiredViewAsType(source, R.id.cart_total_tv, "field 'cartTotalTextView'", TextView.class);
    target.cartPriceTextView = Utils.findRequiredViewAsType(source, R.id.cart_price_tv, "field 'cartPriceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.billing_button, "field 'billingButton' and method 'onBillingButtonClick'");
    target.billingButton = Utils.castView(view, R.id.billing_button, "field 'billingButton'", Button.class);
    // The button is kept so unbind can detach its listener; DebouncingOnClickListener drops rapid
    // repeat clicks.
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cartListView = null;
    target.cartTotalTextView = null;
    target.cartPriceTextView = null;
    target.billingButton = null;

    view2131230759.setOnClickListener(null);
    // Clearing the listener and the stored view drops their references to the activity after
    // unbinding.
    view2131230759 = null;

    this.target = null;
  }
}
