/*
 * Binds the EditMenuActivity's item list and search field from a source view, failing if either id
 * is missing. On unbind it nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class EditMenuActivity_ViewBinding<T extends EditMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.itemListView = Utils.findRequiredViewAsType(source, R.id.items_list, "field 'itemListView'", ListView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemListView = null;
    target.searchEditText = null;

    this.target = null;
  }
}
