/*
 * Shows one day's order report fetched from the server, with a button to pick the date and another
 * to reload. onCreate sets the date to today and fetches at once. Picking a date only updates
 * selectedDate and the button label; the submit button then fetches again. Each fetch sends the
 * device id and selectedDate through ConnectionAsyncTask, whose reply reaches asyncTaskCompleted,
 * where the list and net amount are filled or cleared. Leaving through the home button sets a
 * DataHelper flag that EditMenuActivity's onResume reads.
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
import com.melrero.vyapar.adapters.ReportAdapter;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.daily_report.DailyReportRequestBean;
import com.melrero.vyapar.retrofit.models.daily_report.DailyReportResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.DAILY_REPORT_URL;
import static com.melrero.vyapar.utils.Constants.REPORT_DATE_FORMAT;

public class DailyReportActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.date_btn)
    Button dateButton;
    @BindView(R.id.submit_btn)
    Button submitButton;
    @BindView(R.id.report_list)
    ListView reportListView;
    @BindView(R.id.net_amt_txt)
    TextView netAmountTextView;
    /**
     * The date sent with each request: today in REPORT_DATE_FORMAT at start, then yyyy-MM-dd after
     * a pick.
     */
    private String selectedDate;
    /**
     * Null until the first non-empty reply; the empty-reply branch uses it to tell whether there
     * is a shown list to clear.
     */
    private ReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come before fetchReports, which reads selectedDate; otherwise the first request
        // would go out with a null date.
        setInitialDate();
        fetchReports();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Asks an activity resumed after this one to reload its menu data;
                // EditMenuActivity's onResume checks and resets this flag.
                DataHelper.getInstance().hasBackPressedFromCart = true;
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Sets date in the Button and also sets Click listener
     */
    private void setInitialDate() {
        selectedDate = Utility.getDateWithFormat(new Date(), REPORT_DATE_FORMAT);
        dateButton.setText(selectedDate);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchReports();
            }
        });
    }

    /**
     * Fetches Reports from server for selected Date
     */
    private void fetchReports() {
        DailyReportRequestBean dailyReportRequestBean = new DailyReportRequestBean();
        dailyReportRequestBean.imei = Utility.getSecureId(this);
        dailyReportRequestBean.date = selectedDate;
        List<NameValuePair> params = new ArrayList<>();
        Gson gson = new Gson();
        // The whole request travels as one parameter with an empty name, whose value is the JSON
        // of the bean.
        params.add(new BasicNameValuePair("", gson.toJson(dailyReportRequestBean)));
        ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, DAILY_REPORT_URL);
        // The reply comes back to asyncTaskCompleted on this activity.
        asyncTask.setAsyncTaskListener(this);
        asyncTask.setProgressTitle("Fetching Reports..");
        asyncTask.execute();
    }

    /**
     * Shows Android DatePickerDialog
     */
    private void showDatePicker() {
        // The dialog always opens on today, not on the date already chosen; Calendar.MONTH is
        // zero-based, which is what DatePickerDialog expects.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, android.R.style.Theme_Material_Dialog,
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show();
    }

    /**
     * This method is called when fetching data is completed
     *
     * @param bean is an object of BaseResponseBean
     */
    @Override
    public void asyncTaskCompleted(BaseResponseBean bean) {
        // A null reply fails the first check and goes to the else branch.
        DailyReportResponseBean dailyReportResponseBean = (DailyReportResponseBean) bean;
        if (dailyReportResponseBean != null && dailyReportResponseBean.data != null && dailyReportResponseBean.data.orders != null && dailyReportResponseBean.data.orders.size() != 0) {
            adapter = new ReportAdapter(this, dailyReportResponseBean);
            reportListView.setAdapter(adapter);
            netAmountTextView.setText("Net Amount: Rs. " + dailyReportResponseBean.data.totalamount);
        } else {
            toast("No Data Found!");
            // With no adapter yet, nothing was ever shown, so only the toast appears and the label
            // keeps its layout text.
            if (adapter != null) {
                adapter.clearData();
                netAmountTextView.setText("Net Amount:");
            }
        }
    }

    /**
     * Date selection callback. Stores the picked date as yyyy-MM-dd and shows it on the date Button
     */
    @Override
    public void onDateSet(DatePicker datePicker, int yearPicked, int monthPicked, int dayPicked) {
        String month;
        // DatePicker months count from zero, so one is added before padding: monthPicked 8 becomes
        // "09" and monthPicked 11 becomes "12"; days are padded the same way, so 7 becomes "07".
        if ((monthPicked + 1) > 9) {
            month = "" + (monthPicked + 1);
        } else {
            month = "0" + (monthPicked + 1);
        }
        String day = dayPicked > 9 ? "" + dayPicked : "0" + dayPicked;
        selectedDate = yearPicked + "-" + month + "-" + day;
        dateButton.setText(selectedDate);
    }
}
