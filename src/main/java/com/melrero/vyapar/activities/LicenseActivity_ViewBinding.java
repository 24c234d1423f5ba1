/*
 * Binds LicenseActivity's three view fields by id and routes clicks on the verify button to
 * onVerifyClicked; unbind reverses both.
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

public class LicenseActivity_ViewBinding<T extends LicenseActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can detach the click listener after target.verifyButton has been nulled.
	 */
	private View verifyButtonView;

	@UiThread
	public LicenseActivity_ViewBinding (final T target, View source) {
		this.target = target;

		target.licenseKeyEditText = Utils.findRequiredViewAsType(source, R.id.license_key_edt, "field 'licenseKeyEditText'", EditText.class);
		// The button is found once as a plain View for the listener, then cast for the field;
		// either step throws if the id is absent or the type differs.
		View verifyButton = Utils.findRequiredView(source, R.id.verify_btn, "field 'verifyButton' and method 'onVerifyClicked'");
		target.verifyButton = Utils.castView(verifyButton, R.id.verify_btn, "field 'verifyButton'", Button.class);
		verifyButtonView = verifyButton;
		// DebouncingOnClickListener drops quick repeat taps, which limits duplicate registration
		// requests.
		verifyButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick (View p0) {
				target.onVerifyClicked();
			}
		});
		target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImageView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind () {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.licenseKeyEditText = null;
		target.verifyButton = null;
		target.logoImageView = null;

		// Removing the listener also drops the reference its anonymous class holds to target.
		verifyButtonView.setOnClickListener(null);
		verifyButtonView = null;

		this.target = null;
	}
}
