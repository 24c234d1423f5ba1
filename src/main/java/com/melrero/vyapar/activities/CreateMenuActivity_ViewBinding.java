/*
 * Binds the views of a CreateMenuActivity layout into its fields, wires two click handlers and
 * undoes all of it on unbind. The constructor looks up each required view by id in the source view
 * and assigns it to the target. For the image and the create button it also keeps the View in a
 * field of its own and sets a debouncing listener that calls the matching method on the target.
 * unbind nulls the target's fields, removes both listeners through the saved views and drops the
 * target, so a second call throws.
 */
package com.melrero.vyapar.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrero.vyapar.R;

public class CreateMenuActivity_ViewBinding<T extends CreateMenuActivity> implements Unbinder {
  protected T target;

  private View menuImageClickedView;

  private View createMenuButtonClickedView;

  @UiThread
  public CreateMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
    target.costEditText = Utils.findRequiredViewAsType(source, R.id.cost, "field 'costEditText'", EditText.class);
    target.categoryEditText = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryEditText'", EditText.class);
    // One lookup serves both the image field and its click handler, which is why the description
    // names both a field and a method.
    View view = Utils.findRequiredView(source, R.id.menu_img, "field 'menuImageView' and method 'dispatchTakePictureIntent'");
    target.menuImageView = Utils.castView(view, R.id.menu_img, "field 'menuImageView'", ImageView.class);
    menuImageClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dispatchTakePictureIntent();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_menu_btn, "field 'createMenuButton' and method 'createMenuButtonClick'");
    target.createMenuButton = Utils.castView(view, R.id.create_menu_btn, "field 'createMenuButton'", Button.class);
    createMenuButtonClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createMenuButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEditText = null;
    target.costEditText = null;
    target.categoryEditText = null;
    target.menuImageView = null;
    target.createMenuButton = null;

    menuImageClickedView.setOnClickListener(null);
    menuImageClickedView = null;
    createMenuButtonClickedView.setOnClickListener(null);
    createMenuButtonClickedView = null;

    this.target = null;
  }
}
