/*
 * Second screen of the sign-in flow: a device with a stored pin goes straight to HomeActivity.
 * Otherwise the user enters a pin, which is posted with the device's secure id to PIN_URL. A reply
 * must have status true and message "Success". On such a reply, the pin and the reply's collection
 * info are saved, and HomeActivity opens with should_fetch_id true; the stored-pin path passes
 * false instead.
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
import com.melrero.vyapar.HomeActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.pin.PinRequestBean;
import com.melrero.vyapar.retrofit.models.pin.PinResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.PIN_KEY;
import static com.melrero.vyapar.utils.Constants.PIN_URL;

public class PinActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener{

	@BindView(R.id.pin_edt) EditText pinEditText;
	@BindView(R.id.login_btn) Button loginButton;
	@BindView(R.id.logo_img) ImageView logoImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String pin = Utility.getStringFromSharedPreference(PIN_KEY);
		// Unlike LicenseActivity, the layout is set up only when no pin is stored, so the bound
		// fields stay null on the direct path.
		if (pin != null && pin.length() > 0) {
			navigateToHome(false);
		}else {
			setContentView(R.layout.activity_pin);
			unbinder = ButterKnife.bind(this);

			// Both sides are fixed literals that differ, so the app icon is what gets shown.
			if("hotel".equalsIgnoreCase("orders")){
				logoImageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.vyaparlogo));
			}else{
				logoImageView.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.appicon));
			}
		}
	}

	@OnClick(R.id.login_btn)
	public void onLoginButtonClicked() {
		String pin = pinEditText.getText().toString().trim();

		// The text is already trimmed, so blank input is rejected before any request is made.
		if(pin != null && pin.length() == 0) {
			toast("Please enter a valid pin");
			return;
		} else {
			PinRequestBean pinRequestBean = new PinRequestBean();
			pinRequestBean.imei = Utility.getSecureId(this);
			pinRequestBean.pin = pin;

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(new BasicNameValuePair("pin", pinRequestBean.pin));
			nameValuePairList.add(new BasicNameValuePair("imei", pinRequestBean.imei));

			ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(this, nameValuePairList, PIN_URL);
			connectionAsyncTask.setAsyncTaskListener(this);
			connectionAsyncTask.setProgressTitle("Verifying Pin");
			connectionAsyncTask.execute();
		}
	}

	private void navigateToHome(boolean shouldFetchId) {
		Intent intent = new Intent(this, HomeActivity.class);
		// Tells HomeActivity whether it was reached from a fresh pin check (true) or from a stored
		// pin (false).
		intent.putExtra("should_fetch_id", shouldFetchId);
		startActivity(intent);
		// Finishing takes this screen off the back stack, so back from HomeActivity does not
		// return here.
		finish();
	}

	@Override
	public void asyncTaskCompleted(BaseResponseBean data) {
		try {
			PinResponseBean responseBean = (PinResponseBean) data;
			// Both status and the message must match, with case ignored; a null message throws and
			// lands in the catch.
			if (responseBean != null && responseBean.status && responseBean.message.equalsIgnoreCase("Success")) {
				toast(responseBean.message);
				Utility.saveStringToSharedPreference(PIN_KEY, pinEditText.getText().toString().trim());
				// Saved before navigating, so it is in preferences by the time HomeActivity
				// starts.
				Utility.saveCollectionInfoToPreference(responseBean);
				navigateToHome(true);
			} else {
				toast("Error occured. Please try again");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Unlike LicenseActivity, a failure here also tells the user.
			toast("Error occured. Please try again");
		}
	}
}
