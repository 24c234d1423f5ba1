/*
 * Drives the Bluetooth printer connection through a singleton that is created on first use.
 * setUpBluetooth checks the default adapter, copies the bonded devices into DataHelper's shared
 * list and creates a P25Connector whose events are forwarded to a BluetoothListener. connect first
 * pairs the chosen device by reflection when it has no bond, then connects it, or disconnects it
 * if a connection already exists. A BroadcastReceiver field maps adapter state, discovery,
 * found-device and bond intents onto the same listener and list, and it calls connect once a bond
 * completes. The listener must be set before setUpBluetooth and device before connect, since both
 * are dereferenced directly.
 */
package com.melrero.vyapar.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrero.vyapar.printutils.P25ConnectionException;
import com.melrero.vyapar.printutils.P25Connector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class BluetoothHelper {
    private static BluetoothHelper bluetoothHelper;
    /**
     * The device that connect pairs with and connects to; callers assign it directly.
     */
    public BluetoothDevice device;
    /**
     * Created only by setUpBluetooth, and only when DataHelper records no connected device.
     */
    public P25Connector mConnector;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothListener bluetoothListener;
    private Context context;

    public static BluetoothHelper getInstance() {
        if (bluetoothHelper == null) {
            bluetoothHelper = new BluetoothHelper();
        }
        return bluetoothHelper;
    }

    public void setUpBluetooth(Context ctx) {
        context = ctx;
        // Setup is skipped entirely when a connected device is already recorded, which leaves the
        // adapter and connector from any earlier call in place.
        if (DataHelper.getInstance().getConnectedDevice() == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                // The device has no Bluetooth hardware, so no connector is created and connect
                // cannot be used.
                bluetoothListener.showUnsupported();
            } else {

                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothListener.showDisabled();
                } else {
                    bluetoothListener.showEnabled();
                    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                    if (pairedDevices != null) {
                        // The bonded devices replace the list's contents in place, so holders of
                        // the same list object see the new devices.
                        DataHelper.getInstance().bluetoothDevices.clear();
                        DataHelper.getInstance().bluetoothDevices.addAll(pairedDevices);
                        bluetoothListener.updateDeviceList();
                    }
                }

                // The scanning dialog and connector are set up whether the adapter is enabled or
                // disabled.
                bluetoothListener.showScanningDialog();
                // Each connector event is passed straight to the listener. On success the progress
                // dialog is dismissed before the connected state is shown.
                mConnector = new P25Connector(new P25Connector.P25ConnectionListener() {

                    @Override
                    public void onStartConnecting() {
                        bluetoothListener.showProgressDialog();
                    }

                    @Override
                    public void onConnectionSuccess() {
                        bluetoothListener.dismissProgressDialog();
                        bluetoothListener.showConnected();
                    }

                    @Override
                    public void onConnectionFailed(String error) {
                        bluetoothListener.connectionFailed();
                    }

                    @Override
                    public void onConnectionCancelled() {
                        bluetoothListener.connectionCancelled();
                    }

                    @Override
                    public void onDisconnected() {
                        bluetoothListener.showDisconnected();
                    }
                });
            }
        }
    }

    public void setBluetoothListener(BluetoothListener listener) {
        bluetoothListener = listener;
    }

    public void cancelDiscovery() {
        // Needs setUpBluetooth to have found an adapter first.
        mBluetoothAdapter.cancelDiscovery();
    }

    /**
     * Calls BluetoothDevice.createBond by reflection with no arguments. Any failure is logged and
     * rethrown so that connect can report that pairing failed.
     */
    private void createBond(BluetoothDevice btDevice) throws Exception {
        try {
            Class<?> cl = Class.forName("android.bluetooth.BluetoothDevice");
            Class<?>[] par = {};
            Method method = cl.getMethod("createBond", par);
            Object[] args = {};
            method.invoke(btDevice, args);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Pairs with the device if needed, then connects to it or disconnects if already connected.
    public void connect() {
        ArrayList<BluetoothDevice> deviceIdList = DataHelper.getInstance().bluetoothDevices;
        // Does nothing while the shared device list is empty, even if device has been set.
        if (deviceIdList == null || deviceIdList.size() == 0) {
            return;
        }
        // Only devices with no bond are paired first. Once pairing has started, execution still
        // goes on to the connection step below.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                createBond(device);
            } catch (Exception e) {
                bluetoothListener.showToastMessage("Failed to pair device");
                return;
            }
        }
        try {
            // Acts as a toggle: the first call connects, and the next call on an open connection
            // disconnects.
            if (!mConnector.isConnected()) {
                mConnector.connect(device);
            } else {
                mConnector.disconnect();
                bluetoothListener.showDisconnected();
            }
        } catch (P25ConnectionException e) {
            e.printStackTrace();
            bluetoothListener.connectionFailed();
        }
    }
    /**
     * Callbacks through which the UI shows adapter state, device lists, dialogs and connection
     * results.
     */
    public interface BluetoothListener {
        void showUnsupported();
        void showDisabled();
        void showEnabled();
        void updateDeviceList();
        void showScanningDialog();
        void showProgressDialog();
        void dismissProgressDialog();
        void showConnected();
        void showToastMessage(String message);
        void connectionFailed();
        void connectionCancelled();
        void showDisconnected();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles adapter state changes, discovery events, found devices and bond state changes.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Defaults to ERROR, so an intent without the extra matches neither the on nor the
                // off branch and changes nothing.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    bluetoothListener.showEnabled();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    bluetoothListener.showDisabled();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Discovery swaps in a new list instead of clearing the old one, so references
                // taken earlier keep their old contents.
                DataHelper.getInstance().bluetoothDevices = new ArrayList<>();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                bluetoothListener.updateDeviceList();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Each found device is appended as it arrives; devices reported more than once are
                // added again.
                DataHelper.getInstance().bluetoothDevices.add(device);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.ERROR);
                // Only a completed bond triggers connect; the bonding and no-bond states are
                // ignored.
                if (state == BluetoothDevice.BOND_BONDED) {
                    connect();
                }
            }
        }
    };
}
