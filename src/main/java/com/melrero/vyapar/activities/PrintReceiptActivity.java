/*
 * Lets the user turn on Bluetooth, pick a discovered or already connected device, connect to it,
 * and print a fixed-width text receipt of the items held in DataHelper's shared selection.
 * onCreate binds the views and can load the newest saved order into that shared state. onResume
 * makes this screen BluetoothHelper's listener and registers a receiver for adapter, discovery and
 * bonding broadcasts, whose callbacks update the spinner, buttons and dialogs. Printing builds one
 * string with the padding helpers and puts a "<0x09>" tag in front. sendMessage then splits the
 * string at each "<", reads each segment's tag, and writes the segment's bytes through the shared
 * connector. State is shared through the DataHelper and BluetoothHelper singletons and through the
 * order id kept in shared preferences.
 */
package com.melrero.vyapar.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.adapters.UserProductsAdapter;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.helpers.BluetoothHelper;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;
import com.melrero.vyapar.printutils.DateUtil;
import com.melrero.vyapar.printutils.P25ConnectionException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.melrero.vyapar.utils.Constants.AGENT_NAME_KEY;
import static com.melrero.vyapar.utils.Constants.CANCEL_ALERT_BUTTON;
import static com.melrero.vyapar.utils.Constants.EXIT_ALERT_BUTTON;
import static com.melrero.vyapar.utils.Constants.ORDER_ID_TO_PRINT;
import static com.melrero.vyapar.utils.Constants.PHONE_NUM_KEY;
import static com.melrero.vyapar.utils.Constants.SHOP_NAME_KEY;
import static com.melrero.vyapar.utils.Constants.lineCharCount;

/**
 * Acts as BluetoothHelper's listener, so the helper's connection and scan callbacks land in the
 * show and dismiss methods below.
 */
public class PrintReceiptActivity extends BaseActivity implements BluetoothHelper.BluetoothListener {

    @BindView(R.id.enable_btn)
    Button enableButton;

    @BindView(R.id.devices_spinner)
    Spinner devicesSpinner;

    @BindView(R.id.connect_btn)
    Button connectButton;

    @BindView(R.id.pdct_list)
    ListView productList;

    @BindView(R.id.print_btn)
    Button printButton;

    private UserProductsAdapter productsAdapter;
    /**
     * Replaced by each showConnectingDialog call and closed by showConnected, connectionFailed or
     * connectionCancelled.
     */
    private ProgressDialog mConnectingDlg;
    /**
     * Built but not shown by showScanningDialog; the receiver shows it when discovery starts and
     * dismisses it when discovery finishes, so it must exist before discovery begins.
     */
    private ProgressDialog mProgressDlg;

    private ArrayList<Object> myTotalPrintableText;
    /**
     * Set on the first resume so later resumes do not register mReceiver a second time.
     */
    private boolean isReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_receipt);
        // Binding must come before setUpListeners, which dereferences the bound buttons.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before setUpListAdapter, because it may replace the selectedItems list that the
        // adapter is built from.
        getBundleExtra();
        setUpListeners();
        setUpListAdapter();
        setUpUI();
    }

    /**
     * Without extras, or when "last_bill" is absent or false, the shared state is left as the
     * calling screen set it. On SQLException the trace is printed and nothing is changed.
     */
    private void getBundleExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isLastBill = bundle.getBoolean("last_bill");
            if (isLastBill) {
                try {
                    // On the reprint path the newest order's items, id and name go into the shared
                    // state that the list and printReceipt read.
                    Order order = App.getSharedApp().getSqLiteOpenHelper(this).getOrderDao().getLastOrder(this);

                    if (order == null)
                        toast("No records found");
                    else {
                        DataHelper.getInstance().selectedItems = order.allItems;
                        Utility.saveIntToSharedPreference(ORDER_ID_TO_PRINT, order.id);
                        DataHelper.getInstance().setUserNameToBePrinted(order.userName);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Covers entering the screen while the shared connector is still connected: the spinner then
     * holds only the connected device and the connect button reads Disconnect.
     */
    private void setUpUI() {
        if (BluetoothHelper.getInstance().mConnector != null && BluetoothHelper.getInstance().mConnector.isConnected()) {
            showEnabled();
            connectButton.setText("Disconnect");
            updateDeviceList();
        }
    }

    /**
     * The Up arrow asks the same exit question as the back key; every other item is left to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                showDialogOk("Exit", "Do you want to exit without printing?", this);
                isConsumed = true;
                break;

            default:
                isConsumed = super.onOptionsItemSelected(item);
        }

        return isConsumed;
    }

    /**
     * The adapter is given whatever list selectedItems holds at this point, which is the reloaded
     * order's items on the reprint path.
     */
    private void setUpListAdapter() {
        productsAdapter = new UserProductsAdapter(this, DataHelper.getInstance().selectedItems);
        productList.setAdapter(productsAdapter);
    }

    private void setUpListeners() {
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the adapter turns on, the receiver's ACTION_STATE_CHANGED branch calls
                // showEnabled.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1000);
            }
        });

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The selected spinner position is used as an index into bluetoothDevices. An
                // empty list, or a position past its end, throws IndexOutOfBoundsException here.
                BluetoothHelper.getInstance().device = DataHelper.getInstance().bluetoothDevices
                        .get(devicesSpinner.getSelectedItemPosition());
                // While connected, connect() disconnects, so the dialog is shown only when a
                // connection is being made.
                boolean isConnecting = !BluetoothHelper.getInstance().mConnector.isConnected();

                BluetoothHelper.getInstance().connect();

                if (isConnecting) {
                    showConnectingDialog();
                }
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A print that failed keeps the data and the screen, so it can be printed again.
                if (!printReceipt()) {
                    return;
                }
                // The delay is posted only after printReceipt returns, sleeps included, so the data
                // is cleared and the screen closed 3 s after the last segment went to sendData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataHelper.getInstance().clearDataAfterPrint();
                        finish();
                    }
                }, 3000);


            }
        });
    }

    /**
     * The listener is set first, so any callback made during setUpBluetooth reaches this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        BluetoothHelper.getInstance().setBluetoothListener(this);
        BluetoothHelper.getInstance().setUpBluetooth(this);

        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        // Registered once, on the first resume, and unregistered in onDestroy.
        if (!isReceiverRegistered) {
            registerReceiver(mReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    /**
     * While connected with a recorded device, the spinner lists only that device. Otherwise it
     * lists every discovered device in discovery order, and a null list gives an empty spinner.
     */
    @Override
    public void updateDeviceList() {
        ArrayAdapter<String> adapter;

        if (BluetoothHelper.getInstance().mConnector != null && BluetoothHelper.getInstance().mConnector.isConnected()
                && DataHelper.getInstance().getConnectedDevice() != null) {
            ArrayList<BluetoothDevice> devices = new ArrayList<>();
            devices.add(DataHelper.getInstance().getConnectedDevice());

            adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, getArray(devices));
        } else {
            adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, getArray(DataHelper
                    .getInstance().bluetoothDevices));
        }

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        devicesSpinner.setAdapter(adapter);
    }

    @Override
    public void showProgressDialog() {

    }

    /**
     * Each helper checks for null and for a showing dialog, so calling this with no dialog open
     * does nothing.
     */
    @Override
    public void dismissProgressDialog() {
        dismissScanningDialog();
        dismissConnectingDialog();
    }

    @Override
    public void showToastMessage(String message) {
        toast(message);
    }

    /**
     * Builds the spinner labels from device names, keeping list order so that a spinner position
     * matches the device index. A null list gives a zero-length array.
     */
    private String[] getArray(ArrayList<BluetoothDevice> data) {
        String[] list = new String[0];

        if (data != null) {
            int len = data.size();
            list = new String[len];

            for (int i = 0; i < len; i++) {
                list[i] = data.get(i).getName();
            }
        }

        return list;
    }

    /**
     * Hides the enable button and shows the connect controls. It is reached from the receiver and
     * from setUpUI.
     */
    @Override
    public void showEnabled() {
        toast("Bluetooth enabled");

        enableButton.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
        devicesSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnsupported() {
    }

    /**
     * Clears the recorded connected device, so the next updateDeviceList falls back to the full
     * discovered list.
     */
    @Override
    public void showDisabled() {
        toast("Bluetooth disabled");
        DataHelper.getInstance().setConnectedDevice(null);
        connectButton.setText("Connect");
        enableButton.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.INVISIBLE);
        devicesSpinner.setVisibility(View.GONE);
    }

    /**
     * A failed send is logged and rethrown, and a null mConnector throws NullPointerException.
     * Either escapes to sendMessage's catch and ends the whole print.
     */
    private void sendData(byte[] bt) throws P25ConnectionException {

        try {
            BluetoothHelper.getInstance().mConnector.sendData(bt);
        } catch (P25ConnectionException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Records the spinner's current device as the connected one, which makes updateDeviceList show
     * only that device.
     */
    @Override
    public void showConnected() {
        dismissConnectingDialog();
        toast("Connected");
        DataHelper.getInstance().setConnectedDevice(DataHelper.getInstance().bluetoothDevices
                .get(devicesSpinner.getSelectedItemPosition()));
        connectButton.setText("Disconnect");
    }

    @Override
    public void showDisconnected() {
        toast("Disconnected");
        connectButton.setText("Connect");
    }

    /**
     * dismissProgressDialog closes both the scanning and the connecting dialog.
     */
    @Override
    public void connectionFailed() {
        dismissProgressDialog();
        toast("Connection Failed");
    }

    @Override
    public void connectionCancelled() {
        dismissProgressDialog();
        toast("Connection Cancelled");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onResume.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Keeps the buttons, the device list and the scanning dialog in step with adapter state,
     * discovery and pairing broadcasts.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR is the fallback when the extra is missing, so neither branch runs and the
                // screen stays as it was.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                if (state == BluetoothAdapter.STATE_ON) {
                    showEnabled();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    showDisabled();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Each discovery run starts from a fresh empty list, so devices found in earlier
                // scans are dropped.
                DataHelper.getInstance().bluetoothDevices = new ArrayList<>();

                mProgressDlg.show();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mProgressDlg.dismiss();

                // Refreshes the spinner only once discovery ends, not on each found device.
                updateDeviceList();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Appends to the list created when discovery started, so the order of discovery
                // becomes the spinner order.
                DataHelper.getInstance().bluetoothDevices.add(device);
                toast("Found device " + device.getName());
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
                //case for bluetooth device bond state Changed
                switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
                    case BluetoothDevice.BOND_BONDED:
                        toast("Paired");
                        BluetoothHelper.getInstance().device = DataHelper.getInstance().bluetoothDevices
                                .get(devicesSpinner.getSelectedItemPosition());

                        BluetoothHelper.getInstance().connect();

                        break;
                }
        }
    };


    /**
     * The last tag that sendMessage acted on. It lasts across calls on this instance, so a retry
     * after a failed print sees "0x09" again and skips the tag's own sleep.
     */
    String prevCmd = "";

    /**
     * Right-pads with spaces to length, so pad(5, "ab") gives "ab" plus 3 spaces. A str longer
     * than length makes the char array size negative, which throws NegativeArraySizeException.
     */
    private String pad(int length, String str)
    {
        return str + new String(new char[length - str.length()]).replace('\0', ' ');
    }


    /**
     * Returns sendMessage's result; the click handler clears data and closes the screen only when
     * this is true.
     */
    private boolean printReceipt() {

        ArrayList<Item> selectedItems = DataHelper.getInstance().selectedItems;

        String appNameLine, shopNameLine, agentLine, totalLines;
        String receiptText = "";

        // center puts the odd leftover space on the right. For example, with a size of 32,
        // "VYAPAR" (6) gets 13 spaces before it and 13 after.
        appNameLine = center("VYAPAR", lineCharCount, " ");

        appNameLine = appNameLine.toUpperCase();

        shopNameLine = center(Utility.getStringFromSharedPreference(SHOP_NAME_KEY), lineCharCount, " ");

        // Agent name sits at the left edge and phone number at the right edge. If together they
        // reach lineCharCount, they are joined by one space and the line runs longer.
        agentLine = leftRight("AGENT:" + Utility.getStringFromSharedPreference(AGENT_NAME_KEY), "PH: "+ Utility.getStringFromSharedPreference(PHONE_NUM_KEY), lineCharCount, " ");


        // Fixed at 32 dashes, whatever lineCharCount holds.
        String separator = "--------------------------------";

        StringBuilder titleStr = new StringBuilder();
        // The id is reset to 0 once printed, so a later print that does not store a new id shows
        // receipt number 0.
        String receiptNo = "Receipt No: " + Utility.getIntFromSharedPreference(ORDER_ID_TO_PRINT);
        titleStr.append(center(receiptNo, lineCharCount, " "));

        long millis = System.currentTimeMillis();
        String date = DateUtil.timeMillisToString(millis, "dd-MM-yyyy / HH:mm") + "\n";

        StringBuilder contentSb = new StringBuilder();
        contentSb.append("Name      : " + DataHelper.getInstance().getUserNameToBePrinted() + "\n");
        contentSb.append("Date      : " + date);
        contentSb.append("\n" + separator);


        StringBuilder headerSB = new StringBuilder();
        headerSB.append("\n" + "ITEM NAME  QTY    PRICE  AMT Rs\n" + separator);


        StringBuilder itemLinesSb = new StringBuilder();
        itemLinesSb.append("\n");
        // An empty selection leaves the item section as a single newline.
        if (selectedItems.size() > 0) {
            for (Item item : selectedItems)
            {

                String name = item.getMenuItemName();
                try {
                    // Names are URL-decoded first. UTF-8 is a charset every Java platform
                    // supports, so the catch only prints a trace, and the name would be left out.
                    itemLinesSb.append(addNewLine(URLDecoder.decode(name, "UTF-8"),9));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Columns after the name are one space, quantity in 6, cost in 8 and line total in
                // 10, all left-aligned. A value wider than its column makes pad throw, and nothing
                // in printReceipt catches that.
                String quantity = pad(6, item.getQuantity() + "");
                itemLinesSb.append(" " + quantity);
                String cost = pad(8, item.getCost() + "");
                String total = pad(10, DataHelper.getInstance().getItemTotal(item));
                itemLinesSb.append(cost).append(total + "\n");
            }

        }

        // The total line needs no padding; the cart total is appended as DataHelper formats it.
        totalLines = "\n" + separator + "TOTAL            Rs.  " + DataHelper.getInstance().getCartTotal()
                + "\n" + separator + "**inclusive of all taxes\n";

        receiptText = appNameLine + shopNameLine + titleStr.toString() + agentLine + separator + contentSb.toString() +
                headerSB.toString() + itemLinesSb.toString() + totalLines;

        // The leading tag makes split("<") in sendMessage yield an empty first element and the
        // whole receipt as element 1, so the k == 1 sleeps apply to the receipt body.
        receiptText = "<0x09>" + receiptText;
        boolean isPrinted = sendMessage(receiptText);
        if (isPrinted) {
            // Only a successful send clears the id, so a retry after a failure prints the same
            // receipt number.
            Utility.saveIntToSharedPreference(ORDER_ID_TO_PRINT, 0);
        }
        return isPrinted;
    }

    /**
     * Cuts the name into 9-character chunks, each padded to 9 and joined by newlines. The last
     * chunk has no newline, so the quantity follows on its line. "CHOCOLATE CAKE" (14) gives
     * ceil(14/9) = 2 chunks: "CHOCOLATE" and "CAKE" plus 5 spaces. An empty name gives no chunks
     * and an empty string. Padding is fixed at 9, so a subStringSize above 9 makes pad throw.
     */
    private String addNewLine(String inputString, int subStringSize) {
        String endResult = "";
        int index = 0;

        // partCount equals the number of loop passes below, so each array slot is filled exactly
        // once.
        int partCount = (int) Math.ceil((double) inputString.length() / subStringSize);
        String strSubstrings[] = new String[partCount];

        for (int i = 0; i < inputString.length(); i += subStringSize) {
            String result = inputString.substring(
                    i, Math.min(inputString.length(), i + subStringSize));
            strSubstrings[index] = result;
            index++;
        }

        for (int i = 0; i < strSubstrings.length; i++) {
            if(i == strSubstrings.length-1)
                endResult = endResult + pad(9, strSubstrings[i]);
            else
                endResult = endResult + pad(9, strSubstrings[i]) + "\n";
        }
        return endResult;
    }


    /**
     * A null s, or one at least size long, comes back unchanged. Otherwise it returns exactly size
     * characters. For example, center("AB", 7, " ") puts (7-2)/2 = 2 spaces before and 3 after.
     */
    public static String center(String s, int size, String space) {
        if (s == null || size <= s.length()) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < (size - s.length()) / 2; i++) {
            sb.append(space);
        }
        sb.append(s);
        while (sb.length() < size) {
            sb.append(space);
        }
        return sb.toString();
    }

    /**
     * Fills the gap so that the result is exactly size long. For example, leftRight("AB", "CD", 8,
     * " ") gives "AB", then 4 spaces, then "CD".
     */
    public static String leftRight(String leftString, String rightString, int size, String space) {

        int stringLength = leftString.length() + rightString.length();
        if (size <= stringLength) {
            return (leftString + " " + rightString);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size - stringLength; i++) {
            sb.append(space);
        }

        return leftString + sb.toString() + rightString;
    }

    /**
     * Lays out four columns of widths 4, 10, 5 and 10, each cut or padded by addSpace, with one
     * space after each of the first three. When all four are non-empty the line is 29 + 3 = 32
     * characters.
     */
    public static String lineUp(String one, String two, String three, String four, int size, String space, Boolean isLeft) {
        int oneLength = one.length();
        int twoLength = two.length();
        int threeLength = three.length();
        int fourLength = four.length();

        // An empty field gets width 0, but addSpace still adds its separating space for the first
        // three columns.
        int oneCount = oneLength <= 0 ? 0 : 4;
        int twoCount = twoLength <= 0 ? 0 : 10;
        int threeCount = threeLength <= 0 ? 0 : 5;
        int fourCount = fourLength <= 0 ? 0 : 10;
        int totalCount = oneCount + twoCount + threeCount + fourCount;


        String s = addSpace(oneLength, oneCount, one, space, true, isLeft);
        String s1 = addSpace(twoLength, twoCount, two, space, true, isLeft);
        String s2 = addSpace(threeLength, threeCount, three, space, true, isLeft);
        String s3 = addSpace(fourLength, fourCount, four, space, false, isLeft);

        StringBuilder outputLine = new StringBuilder();

        outputLine.append(s);
        outputLine.append(s1);
        outputLine.append(s2);
        outputLine.append(s3);

        // The minus 3 removes the three separating spaces from the padding. For example, with all
        // fields present and lineCharCount 40, 40 - 29 - 3 = 8 spaces are added. At 32 nothing is
        // added.
        if (totalCount < lineCharCount) {
            StringBuilder extraSpace = new StringBuilder();
            for (int i = 0; i < (lineCharCount - totalCount) - 3; i++) {
                extraSpace.append(space);
            }

            outputLine.append(extraSpace);
        }

        return outputLine.toString();

    }

    /**
     * Text longer than count is cut to count. Shorter text is padded to count, on the right when
     * isLeft is true and on the left otherwise. showSpace adds one separating space after the
     * field.
     */
    public static String addSpace(int length, int count, String string, String space, Boolean showSpace, Boolean isLeft) {
        StringBuilder value = new StringBuilder();
        if (length > count) {
            value.append(string.substring(0, count));
        } else {
            if (isLeft) {
                value.append(string);
            }
            for (int i = 0; i < count - length; i++) {
                value.append(space);
            }

            if (!isLeft) {
                value.append(string);
            }
        }
        if (showSpace) {
            value.append(space);
        }
        return value.toString();
    }


    /**
     * Returns false, after telling the user, when a segment could not be sent.
     */
    public boolean sendMessage(String msgPrint) {
        Log.v("", "sendMessagesendMessage");
        myTotalPrintableText = new ArrayList<Object>();
        // An empty message sends nothing and still returns true.
        if (msgPrint.length() > 0) {
            String str = msgPrint;

            // Each element after the first began with "<" in the message, so prefixing "<" again
            // restores its tag for the regex.
            String[] strArray = str.split("<");

            try {
                for (int k = 0; k < strArray.length; k++) {
                    String segment = "<" + strArray[k];
                    // The lazy group captures the text between "<" and the first ">". An element
                    // with no ">", such as one made by a "<" inside an item name, does not match
                    // and is not sent.
                    Pattern pattern = Pattern.compile("<(.*?)>");
                    Matcher matcher = pattern.matcher(segment);
                    // Stays 0x10 when the tag is unknown or repeats prevCmd, so those segments are
                    // sent as one block.
                    byte cmd_action = 0x10;
                    if (matcher.find()) {
                        // Since each element holds one "<", removing that tag text leaves only the
                        // printable part.
                        String segmentText = segment.replace("<" + matcher.group(1) + ">", "");
                        // A tag equal to the previous one skips the mapping and its sleep; "0x0A"
                        // is mapped every time.
                        if (!matcher.group(1).equals(prevCmd) || prevCmd.equals("0x0A")) {

                            try {

                                // The sleeps inside the mapping apply only to element 1, the first
                                // tagged segment of a message that starts with a tag.
                                if (matcher.group(1).equals("0x09"))
                                {
                                    cmd_action = 0x09;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }

                                } else if (matcher.group(1).equals("0x11"))
                                {
                                    cmd_action = 0x11;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x10"))
                                {
                                    cmd_action = 0x10;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }

                                } else if (matcher.group(1).equals("0x12"))
                                {
                                    cmd_action = 0x12;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x13"))
                                {
                                    cmd_action = 0x13;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x0B"))
                                {
                                    cmd_action = 0x0B;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x0D"))
                                {
                                    cmd_action = 0x0D;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x81"))
                                {
                                    // 0x81 (129) does not fit a signed byte; 129 - 256 = -127
                                    // holds the same bits. 0x82 maps to -126 in the same way.
                                    cmd_action = -127;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                } else if (matcher.group(1).equals("0x0A"))
                                {
                                    cmd_action = 0x0A;
                                    if (k == 1) {
                                        Thread.sleep(700);
                                    }
                                } else if (matcher.group(1).equals("0x0E"))
                                {
                                    cmd_action = 0x0E;
                                    if (k == 1) {
                                        Thread.sleep(700);
                                    }
                                } else if (matcher.group(1).equals("0x82"))
                                {
                                    cmd_action = -126;
                                    if (k == 1) {
                                        Thread.sleep(1050);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            prevCmd = matcher.group(1);
                        }
                        // the 0x82 segment is sent word by word instead of as one block
                        if (cmd_action == -126)
                        {
                            System.out.println(" ssd11111111111   " + segmentText.length());
                            Log.d("", "ssdssdssd   " + segmentText);
                            // String.split drops trailing empty strings, so the added space adds
                            // no extra word. For example, "A B" sends "A", then the wordSeparator
                            // bytes, then "B". Back-to-back spaces give empty words, which send
                            // zero bytes.
                            segmentText = segmentText + " ";
                            String[] withOutSpaceArray = segmentText.split(" ");

                            for (int j = 0; j < withOutSpaceArray.length; j++) {
                                if (j != 0) {
                                    String wordSeparator = "FE75";
                                    System.out.println("inside if space" + (int) wordSeparator.charAt(0));
                                    sendData(wordSeparator.getBytes());
                                }
                                System.out.println("withOutSpaceArray[k]   " + withOutSpaceArray[j]);
                                sendData(withOutSpaceArray[j].getBytes());
                            }
                        } else {
                            // This is a second sleep for element 1. On a first print, "<0x09>"
                            // waits 1050 ms in the mapping plus 1050 ms here, 2.1 s in all, before
                            // any bytes go out.
                            if (k == 1) {
                                Thread.sleep(1050);
                            }
                            // getBytes uses the platform's default charset.
                            sendData(segmentText.getBytes());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("Printing failed");
                return false;
            }
        }
        return true;
    }


    /**
     * The back key does not close the screen; only the dialog's Exit button does.
     */
    @Override
    public void onBackPressed() {
        showDialogOk("Exit", "Do you want to exit without printing?", this);

    }

    /**
     * Exit clears the shared order data and finishes the screen; Cancel only closes the dialog.
     * The context is cast to Activity, so callers must pass one.
     */
    public void showDialogOk(String title, String message, Context context) {
        AlertDialog.Builder b = new AlertDialog.Builder(context,
                R.style.Base_Theme_AppCompat_Light_Dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        EXIT_ALERT_BUTTON,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                DataHelper.getInstance().clearDataAfterPrint();
                                finish();

                            }
                        }).setNegativeButton(CANCEL_ALERT_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        Dialog dlg = b.create();
        // While the dialog is up, the volume keys act on the music stream.
        dlg.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Neither back nor an outside tap closes the dialog, so the user has to choose one of its
        // two buttons.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Activity activity = (Activity) context;

        // Showing a dialog over a finishing activity would fail, so in that case nothing is shown.
        if (!activity.isFinishing()) {
            dlg.show();
        }

    }


    /**
     * Replaces any previous scanning dialog but does not show the new one; the discovery-started
     * broadcast shows it.
     */
    @Override
    public void showScanningDialog() {

        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }

        mProgressDlg = new ProgressDialog(this);

        mProgressDlg.setMessage("Scanning...");
        mProgressDlg.setCancelable(false);
        // Cancel only closes the dialog; discovery is not stopped here.
        mProgressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public void dismissScanningDialog() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * Any connecting dialog already showing is closed first, so at most one is on screen at a
     * time.
     */
    public void showConnectingDialog() {
        if (mConnectingDlg != null && mConnectingDlg.isShowing()) {
            mConnectingDlg.dismiss();
        }

        mConnectingDlg = new ProgressDialog(this);
        mConnectingDlg.setMessage("Connecting...");
        mConnectingDlg.setCancelable(false);
        mConnectingDlg.show();
    }

    public void dismissConnectingDialog() {
        if (mConnectingDlg != null && mConnectingDlg.isShowing()) {
            mConnectingDlg.dismiss();
        }
    }
}
