/*
 * Binds a PrintReceiptActivity to its layout. The constructor finds the device spinner, the
 * connect, enable and print buttons and the product list by id under the source view, and stores
 * them in the activity's fields. unbind sets those fields back to null and drops the target.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class PrintReceiptActivity_ViewBinding<T extends PrintReceiptActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrintReceiptActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent under the
    // source view.
    target.devicesSpinner = Utils.findRequiredViewAsType(source, R.id.devices_spinner, "field 'devicesSpinner'", Spinner.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_btn, "field 'connectButton'", Button.class);
    target.enableButton = Utils.findRequiredViewAsType(source, R.id.enable_btn, "field 'enableButton'", Button.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.pdct_list, "field 'productList'", ListView.class);
    target.printButton = Utils.findRequiredViewAsType(source, R.id.print_btn, "field 'printButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.devicesSpinner = null;
    target.connectButton = null;
    target.enableButton = null;
    target.productList = null;
    target.printButton = null;

    this.target = null;
  }
}
