/*
 * Shows an item-wise sales report for one date. The screen loads today's report on start, lets the
 * user pick another date in a dialog, and reloads only when submit is pressed. Each load turns the
 * device's secure id and the selected date into a JSON request, which ConnectionAsyncTask runs.
 * The task's listener callback, asyncTaskCompleted, then fills the list and the net amount label.
 * selectedDate is the shared state: setInitialDate and onDateSet write it, and fetchReports reads
 * it.
 */
package com.melrero.vyapar.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.adapters.ItemWiseReportAdapter;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.itemwise_report.ItemWiseReportRequestBean;
import com.melrero.vyapar.retrofit.models.itemwise_report.ItemWiseReportResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.ITEM_WISE_REPORT_URL;
import static com.melrero.vyapar.utils.Constants.REPORT_DATE_FORMAT;

public class ItemWiseReportActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener,
		DatePickerDialog.OnDateSetListener {

	/**
	 * Date string sent with each request and shown on the date button; set first in setInitialDate
	 * and replaced by onDateSet.
	 */
	private String selectedDate;
	@BindView(R.id.date_btn) Button dateButton;
	@BindView(R.id.submit_btn) Button submitButton;
	@BindView(R.id.report_list) ListView reportListView;
	@BindView(R.id.net_amt_txt) TextView netAmountTextView;
	/**
	 * A new adapter is created for each non-empty response, so this stays null until the first one
	 * arrives, which is why the empty branch checks it before clearing.
	 */
	private ItemWiseReportAdapter adapter;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_wise_report);
		// Binding must come before setInitialDate, which sets text and listeners on the bound
		// buttons.
		ButterKnife.bind(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setInitialDate();
		// Loads today's report at once, so the list fills without pressing submit.
		fetchReports();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Sets a shared flag on DataHelper before closing; returning true below marks the
				// up press as handled.
				DataHelper.getInstance().hasBackPressedFromCart = true;
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}



	private void setInitialDate () {
		selectedDate = Utility.getDateWithFormat(new Date(), REPORT_DATE_FORMAT);
		dateButton.setText(selectedDate);

		dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				showDatePicker();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// Picking a date does not reload by itself; after the first load, this is the only
				// reload.
				fetchReports();
			}
		});
	}

	private void fetchReports () {
		ItemWiseReportRequestBean requestBean = new ItemWiseReportRequestBean();
		requestBean.imei = Utility.getSecureId(this);
		requestBean.date = selectedDate;
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		Gson gson = new Gson();
		// The whole request bean goes as one JSON string in a single pair's value, not as separate
		// form fields.
		nameValuePairList.add(new BasicNameValuePair("", gson.toJson(requestBean)));

		ConnectionAsyncTask connectionAsyncTask = new ConnectionAsyncTask(this, nameValuePairList, ITEM_WISE_REPORT_URL);
		connectionAsyncTask.setAsyncTaskListener(this);
		connectionAsyncTask.setProgressTitle("Fetching Reports..");
		connectionAsyncTask.execute();
	}

	private void showDatePicker () {
		Calendar now = Calendar.getInstance();

		// The dialog opens at the current date, not at selectedDate, and reports the choice back
		// through onDateSet on this activity.
		DatePickerDialog dpd = new DatePickerDialog(this, android.R.style.Theme_Material_Dialog, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	@Override
	public void asyncTaskCompleted (BaseResponseBean response) {
		// A null response passes the cast and falls to the else branch.
		ItemWiseReportResponseBean responseBean = (ItemWiseReportResponseBean) response;
		if (responseBean != null && responseBean.data != null && responseBean.data.orders != null && responseBean.data.orders.size() != 0) {
			adapter = new ItemWiseReportAdapter(this, responseBean);
			reportListView.setAdapter(adapter);
			netAmountTextView.setText("Net Amount: Rs. " + responseBean.data.totalamount);
		} else {
			toast("No Data Found!");
			// Only a list that was filled before needs clearing; on a first empty reply the label
			// keeps its layout text.
			if (adapter != null) {
				adapter.clearData();
				netAmountTextView.setText("Net Amount:");
			}
		}
	}

	@Override
	public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, so one is added, and values below ten get a leading
		// zero: monthOfYear 2 gives "03" and dayOfMonth 5 gives "05".
		String month = (monthOfYear + 1) > 9 ? ((monthOfYear + 1) + "") : ("0" + (monthOfYear + 1));
		String day = dayOfMonth > 9 ? (dayOfMonth + "") : ("0" + dayOfMonth);

		// Built by hand as year-month-day, not through REPORT_DATE_FORMAT as the first date was.
		selectedDate = year + "-" + month + "-" + day;
		dateButton.setText(selectedDate);
	}
}
