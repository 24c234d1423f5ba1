/*
 * Finds MenuFragment's list, cart button and search box by id in the inflated layout and assigns
 * them to its fields, then routes the cart button's clicks to continueToCartButton through a
 * debouncing listener. unbind undoes this by nulling the fields, detaching the click listener and
 * dropping the target.
 */
package com.melrero.vyapar.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class MenuFragment_ViewBinding<T extends MenuFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the cart button so that unbind can remove its click listener.
   */
  private View view2131230788;

  @UiThread
  public MenuFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemListView'", ListView.class);
    // The view is looked up once and used both for the field and for the click wiring. The quoted
    // text names the field and method in the error raised when the id is not found.
    view = Utils.findRequiredView(source, R.id.continue_to_cart_btn, "field 'placeOrderButton' and method 'continueToCartButton'");
    target.placeOrderButton = Utils.castView(view, R.id.continue_to_cart_btn, "field 'placeOrderButton'", Button.class);
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToCartButton();
      }
    });
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.itemListView = null;
    target.placeOrderButton = null;
    target.searchEditText = null;

    view2131230788.setOnClickListener(null);
    view2131230788 = null;

    this.target = null;
  }
}
