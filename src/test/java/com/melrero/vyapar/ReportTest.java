package com.melrero.vyapar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melrero.vyapar.activities.CartActivity;
import com.melrero.vyapar.activities.CustomerDetailActivity;
import com.melrero.vyapar.activities.DailyReportActivity;
import com.melrero.vyapar.activities.ItemWiseReportActivity;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.utils.Constants;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends StandInTest {

    /**
     * Posts Asha's order (id 11, 2 × 40 = 80) and Ravi's (id 12, 1 × 25 = 25) before opening the
     * report. Together they give the net 105 that both reports show.
     */
    private ListView openReport(Class<? extends Activity> report, int drawerEntry) throws Exception {
        postOrder(11, "Asha", 1, 2, "40");
        postOrder(12, "Ravi", 2, 1, "25");
        Activity activity = Robolectric.buildActivity(report, HomeTest.openFromDrawer(openHome(), drawerEntry)).setup().get();
        ListView rows = activity.findViewById(R.id.report_list);
        // The rows load in the background, so the looper is polled until both list children exist,
        // for up to fifteen seconds.
        waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    /** Picks a day with no orders and submits: the list empties. */
    private static void pickEmptyDay(ListView rows) throws Exception {
        Activity activity = (Activity) rows.getContext();
        click(activity.findViewById(R.id.date_btn));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so month 0 is January and the button reads
        // "2020-01-05".
        picker.updateDate(2020, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2020-01-05", text(activity.getWindow().getDecorView(), R.id.date_btn));
        click(activity.findViewById(R.id.submit_btn));
        waitForToast("No Data Found!");
        assertEquals(0, rows.getAdapter().getCount());
        // With no data the label keeps its caption but shows no amount.
        assertEquals("Net Amount:", text(activity.getWindow().getDecorView(), R.id.net_amt_txt));
    }

    @Test
    public void dailyReportListsTodaysOrders() throws Exception {
        ListView rows = openReport(DailyReportActivity.class, 4);
        // Each daily row shows "1" in its first column, the customer, the order total 80.0 and "0"
        // in the deposit column.
        assertEquals("1", text(rows.getChildAt(0), R.id.txtProductType));
        assertEquals("Asha", text(rows.getChildAt(0), R.id.txtOb));
        assertEquals("80.0", text(rows.getChildAt(0), R.id.txtAcBal));
        assertEquals("0", text(rows.getChildAt(0), R.id.txtDeposit));
        assertEquals("Ravi", text(rows.getChildAt(1), R.id.txtOb));
        // The daily net prints without a decimal, while the item-wise net below prints as "105.0".
        assertEquals("Net Amount: Rs. 105", text(rows.getRootView(), R.id.net_amt_txt));
        pickEmptyDay(rows);
    }

    @Test
    public void itemWiseReportSumsEachItem() throws Exception {
        ListView rows = openReport(ItemWiseReportActivity.class, 5);
        assertEquals("Idli", text(rows.getChildAt(0), R.id.txtProductType));
        // An item row shows unit cost 40, summed amount 80 (2 × 40) and quantity 2.
        assertEquals("40", text(rows.getChildAt(0), R.id.txtOb));
        assertEquals("80", text(rows.getChildAt(0), R.id.txtAcBal));
        assertEquals("2", text(rows.getChildAt(0), R.id.txtDeposit));
        assertEquals("Masala Dosa", text(rows.getChildAt(1), R.id.txtProductType));
        assertEquals("Net Amount: Rs. 105.0", text(rows.getRootView(), R.id.net_amt_txt));
        pickEmptyDay(rows);
    }

    @Test
    public void aReportRequestThatIsNotJsonEndsAsAFailedReply() throws Exception {
        // Starts with a non-null bean, so the wait below passes only after the listener has
        // actually delivered null.
        BaseResponseBean[] reply = {new BaseResponseBean()};
        ConnectionAsyncTask task = new ConnectionAsyncTask(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new BasicNameValuePair("date", "today")), Constants.DAILY_REPORT_URL);
        task.setAsyncTaskListener(data -> reply[0] = data);
        task.execute();
        // A reply that is not JSON reaches the listener as null.
        waitFor(() -> reply[0] == null);
    }

    @Test
    public void customerDetailsFromTheDrawerNameTheBill() throws Exception {
        HomeActivity home = openHome();
        // Drawer entry 7 must open the customer-details screen.
        Intent intent = HomeTest.openFromDrawer(home, 7);
        assertEquals(CustomerDetailActivity.class.getName(), intent.getComponent().getClassName());
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.first_name)).setText("Kavya");
        ((EditText) activity.findViewById(R.id.last_name)).setText("Menon");
        ((EditText) activity.findViewById(R.id.table_number_txt)).setText("4");
        click(activity.findViewById(R.id.save_btn));
        // The phone number is still empty, so saving is refused and the screen stays open.
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.phone_number)).setText("9000000000");
        click(activity.findViewById(R.id.save_btn));
        assertTrue(activity.isFinishing());

        CartActivity cart = chooseAndContinue(home);
        click(cart.findViewById(R.id.billing_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The billing dialog is prefilled with the first and last name joined by one space.
        assertEquals("Kavya Menon", ((EditText) dialog.findViewById(R.id.name_edt)).getText().toString());
        ((EditText) dialog.findViewById(R.id.phone_edt)).setText("9000000000");
        click(dialog.findViewById(R.id.ok_btn));
        waitFor(cart::isFinishing);
        assertEquals("Kavya Menon", server.orders().get(0).get("customer").getAsString());
        assertEquals("Kavya Menon", DataHelper.getInstance().getUserNameToBePrinted());
    }
}
