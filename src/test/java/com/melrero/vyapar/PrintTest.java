/*
 * Checks the receipt screen end to end against a paired Bluetooth printer that Robolectric shadows
 * provide. Before each test the printer is bonded and its socket output is piped back into the
 * test, so the receipt bytes can be read and matched column by column. Each test builds a bill
 * through the shared login, menu and cart steps, then opens the receipt screen with the resulting
 * intent. The tests cover printing, printing while unconnected, leaving via back, and reprinting
 * the last saved order from the drawer. They also check when the cart is cleared and when the
 * screen finishes.
 */
package com.melrero.vyapar;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.melrero.vyapar.activities.PrintReceiptActivity;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.helpers.DataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintTest extends StandInTest {

    /**
     * Read end of the pipe that receives everything written to the printer socket's output stream.
     * It is reset before each test.
     */
    private PipedInputStream printed;

    /**
     * Grants the connect permission and makes the adapter enabled with exactly one bonded device.
     * The receipt screen's device spinner then lists this printer first.
     */
    @Before
    public void pairPrinter() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:AA:BB");
        shadowOf(printer).setName("P25 Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        // The output of the socket created for this device and UUID is wired into printed, and
        // connectAndPrint reads the receipt back from it.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The pipe buffer holds 65536 bytes. Bytes are read only after printing finishes, so a
        // receipt has to fit within that size.
        printed = new PipedInputStream(1 << 16);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
    }

    /** Connects to the paired printer, prints, and returns what reached the printer's socket. */
    private String connectAndPrint(PrintReceiptActivity activity) throws Exception {
        Spinner devices = activity.findViewById(R.id.devices_spinner);
        // The spinner's first entry must be the bonded printer's name set in pairPrinter.
        assertEquals("P25 Printer", devices.getAdapter().getItem(0));
        click(activity.findViewById(R.id.connect_btn));
        // Connecting finishes asynchronously, so the test polls until the "Connected" toast
        // appears before printing.
        waitForToast("Connected");
        click(activity.findViewById(R.id.print_btn));
        // Takes only the bytes already buffered in the pipe, which is the whole receipt written
        // during the print click.
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void printWritesTheReceiptAndClearsTheCart() throws Exception {
        Intent intent = bill(chooseAndContinue(openHome()));
        PrintReceiptActivity activity = Robolectric.buildActivity(PrintReceiptActivity.class, intent).setup().get();
        String receipt = connectAndPrint(activity);

        assertTrue(receipt, receipt.contains("Melrero Cafe"));
        assertTrue(receipt, receipt.contains("AGENT:Ravi Kumar") && receipt.contains("PH: 9876543210"));
        assertTrue(receipt, receipt.contains("Receipt No: 1"));
        assertTrue(receipt, receipt.contains("Name      : Asha"));
        // The item column is ten characters wide: "Idli" plus six spaces. Quantity 2.0 times cost
        // 40 gives the line total 80.00.
        assertTrue(receipt, receipt.contains("Idli      2.0   40      80.00"));
        // Names longer than nine characters wrap. "Masala Dosa" prints "Masala Do", then "sa"
        // padded to ten on the next line.
        assertTrue(receipt, receipt.contains("Masala Do\nsa        1.0   25      25.00"));
        // 105.0 is 80 for Idli plus 25 for Masala Dosa.
        assertTrue(receipt, receipt.contains("TOTAL            Rs.  105.0"));

        // The screen closes after a delay, so the looper is advanced three seconds before the
        // finish and the cleared cart are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertTrue(DataHelper.getInstance().selectedItems.isEmpty());
    }

    @Test
    public void printingUnconnectedKeepsTheCartAndTheButtonDisconnects() throws Exception {
        Intent intent = bill(chooseAndContinue(openHome()));
        PrintReceiptActivity activity = Robolectric.buildActivity(PrintReceiptActivity.class, intent).setup().get();
        // Print is pressed before any connection is made.
        click(activity.findViewById(R.id.print_btn));
        assertEquals("Printing failed", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        // The failed print keeps both cart lines, and the screen stays open after three seconds.
        assertEquals(2, DataHelper.getInstance().selectedItems.size());

        String receipt = connectAndPrint(activity);
        // The failed attempt used up no receipt number, so the first real print is still number 1.
        assertTrue(receipt, receipt.contains("Receipt No: 1"));
        Button connect = activity.findViewById(R.id.connect_btn);
        assertEquals("Disconnect", connect.getText().toString());
        click(connect);
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", connect.getText().toString());
        // The most recent dialog is no longer on screen after disconnecting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAsksBeforeLeavingWithoutPrinting() throws Exception {
        Intent intent = bill(chooseAndContinue(openHome()));
        PrintReceiptActivity activity = Robolectric.buildActivity(PrintReceiptActivity.class, intent).setup().get();
        // Back before printing must ask for confirmation instead of closing at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit without printing?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        // Confirming the exit finishes the screen and empties the cart, just as printing does.
        assertTrue(DataHelper.getInstance().selectedItems.isEmpty());
    }

    @Test
    public void printLastBillReprintsTheLastSavedOrder() throws Exception {
        HomeActivity home = openHome();
        // Drawer entry 6 opens the receipt screen for the last saved order. With nothing saved yet
        // it shows "No records found".
        PrintReceiptActivity empty = Robolectric.buildActivity(PrintReceiptActivity.class, HomeTest.openFromDrawer(home, 6)).setup().get();
        assertTrue(ShadowToast.showedToast("No records found"));
        assertNull(App.getSharedApp().getSqLiteOpenHelper(home).getItemDao().getLastSavedOrder(home));
        empty.finish();

        bill(chooseAndContinue(home));
        // Empties the cart, so the two lines listed next can only come from the saved order.
        DataHelper.getInstance().clearDataAfterPrint();
        PrintReceiptActivity activity = Robolectric.buildActivity(PrintReceiptActivity.class, HomeTest.openFromDrawer(home, 6)).setup().get();
        ListView lines = activity.findViewById(R.id.pdct_list);
        assertEquals(2, lines.getAdapter().getCount());
        String receipt = connectAndPrint(activity);
        assertTrue(receipt, receipt.contains("Receipt No: 1"));
        assertTrue(receipt, receipt.contains("Name      : Asha"));
        assertTrue(receipt, receipt.contains("Idli      2.0   40      80.00"));
    }
}
