/*
 * Binds PinActivity's pin field, login button and logo by id, and sends login button clicks to
 * onLoginButtonClicked; unbind clears the fields and the listener.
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

public class PinActivity_ViewBinding<T extends PinActivity> implements Unbinder {
	protected T target;

	/**
	 * Held separately because unbind nulls target.loginButton before removing the listener.
	 */
	private View loginButtonView;

	@UiThread
	public PinActivity_ViewBinding (final T target, View source) {
		this.target = target;

		target.pinEditText = Utils.findRequiredViewAsType(source, R.id.pin_edt, "field 'pinEditText'", EditText.class);
		// Throws at bind time if the id is missing; castView then checks that the view is a
		// Button.
		View loginButton = Utils.findRequiredView(source, R.id.login_btn, "field 'loginButton' and method 'onLoginButtonClicked'");
		target.loginButton = Utils.castView(loginButton, R.id.login_btn, "field 'loginButton'", Button.class);
		loginButtonView = loginButton;
		// Debouncing limits duplicate pin requests from fast repeat taps.
		loginButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onLoginButtonClicked();
			}
		});
		target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImageView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind () {
		T target = this.target;
		// Guards against a second unbind, which would find target already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.pinEditText = null;
		target.loginButton = null;
		target.logoImageView = null;

		loginButtonView.setOnClickListener(null);
		loginButtonView = null;

		this.target = null;
	}
}
