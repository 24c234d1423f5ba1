/*
 * Binds a CustomerDetailActivity's save button and four text fields from a source view into the
 * target, and routes clicks on the button to saveButtonClicked. The button View is kept separately
 * so unbind can remove its listener after nulling the target's fields; unbind then clears the
 * target, and calling it again throws IllegalStateException.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class CustomerDetailActivity_ViewBinding<T extends CustomerDetailActivity> implements Unbinder {
  protected T target;

  private View saveButtonClickedView;

  @UiThread
  public CustomerDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveButton' and method 'saveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.save_btn, "field 'saveButton'", Button.class);
    saveButtonClickedView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // rapid double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonClicked();
      }
    });
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameEditText'", EditText.class);
    target.tableNumberEditText = Utils.findRequiredViewAsType(source, R.id.table_number_txt, "field 'tableNumberEditText'", EditText.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released, so unbind works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveButton = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.tableNumberEditText = null;
    target.phoneNumberEditText = null;

    saveButtonClickedView.setOnClickListener(null);
    saveButtonClickedView = null;

    this.target = null;
  }
}
