/*
 * First screen of the sign-in flow: it checks for a stored license key and jumps to PinActivity if
 * one exists. Otherwise the user enters a key, and the verify button posts it with the device's
 * secure id to the device-registration endpoint. asyncTaskCompleted receives the reply. On an
 * accepted message it stores the trimmed key under "license_key" and moves on to PinActivity, so
 * later launches skip this screen.
 */
package com.melrero.vyapar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.registration.RegistrationRequestBean;
import com.melrero.vyapar.retrofit.models.registration.RegistrationResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LicenseActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener{

	@BindView(R.id.license_key_edt) EditText licenseKeyEditText;
	@BindView(R.id.verify_btn) Button verifyButton;
	@BindView(R.id.logo_img) ImageView logoImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String licenseKey;
		licenseKey = Utility.getStringFromSharedPreference("license_key");

		if (licenseKey != null && licenseKey.length() > 0) {
			// navigateToPinActivity finishes this activity, but onCreate still goes on to inflate
			// and bind the layout below.
			navigateToPinActivity();
		}
		
		setContentView(R.layout.activity_license);
		unbinder = ButterKnife.bind(this);

		// Both sides are fixed literals that differ, so the else branch runs and the app icon is
		// shown.
		if("hotel".equalsIgnoreCase("orders")){
			logoImageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.vyaparlogo));
		}else{
			logoImageView.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.appicon));
		}
	}

	@OnClick(R.id.verify_btn)
	public void onVerifyClicked() {
		String licenseKey;

		licenseKey = licenseKeyEditText.getText().toString().trim();

		// trim has already run, so a key made only of spaces is rejected here.
		if (licenseKey != null && licenseKey.length() == 0) {
			toast("Please enter a valid license key");
			return;
		} else {
			RegistrationRequestBean requestBean = new RegistrationRequestBean();
			requestBean.licenseKey = licenseKeyEditText.getText().toString();
			requestBean.imei = Utility.getSecureId(this);

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			// Sent as two form pairs, unlike the item-wise report, which sends one JSON pair.
			nameValuePairList.add(new BasicNameValuePair("licenseKey", requestBean.licenseKey));
			nameValuePairList.add(new BasicNameValuePair("imei", requestBean.imei));

			ConnectionAsyncTask connectionAsyncTask;
			connectionAsyncTask = new ConnectionAsyncTask(this, nameValuePairList, "/api/app/registerDevice");
			connectionAsyncTask.setAsyncTaskListener(this);
			connectionAsyncTask.setProgressTitle("Registering device");
			connectionAsyncTask.execute();
		}
	}

	private void navigateToPinActivity() {
		Intent intent = new Intent(this, PinActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void asyncTaskCompleted(BaseResponseBean data) {
		try {
			RegistrationResponseBean responseBean = (RegistrationResponseBean) data;
			// Because && binds tighter than ||, "Device is already registered" is accepted
			// whatever status says, while "Device Registered" also needs status true.
			if (responseBean != null && (responseBean.status && responseBean.message.equalsIgnoreCase("Device Registered")
					|| responseBean.message.equalsIgnoreCase("Device is already registered"))) {
				toast(responseBean.message);

				// Stores the key that onCreate checks, so the next launch goes straight to
				// PinActivity.
				Utility.saveStringToSharedPreference("license_key", licenseKeyEditText.getText().toString().trim());

				navigateToPinActivity();
			} else {
				toast("Error occured. Please try again");
			}
		} catch (Exception ex) {
			// Failures here, such as a null message, are only logged; the user sees no toast.
			ex.printStackTrace();
		}
	}
}
