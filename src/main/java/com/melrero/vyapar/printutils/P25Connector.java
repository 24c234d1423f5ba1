/*
 * Shares one socket and its output stream across calls. connect fills them on a worker thread,
 * sendData writes through the stream, and disconnect clears both. Because isConnected looks only
 * at the stream, a caller must wait for onConnectionSuccess before sending; otherwise sendData
 * throws. Only a null device makes connect throw; every other connect failure reaches the
 * listener.
 */
package com.melrero.vyapar.printutils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth link to the receipt printer: an RFCOMM socket to its serial-port service. connect
 * opens it off the main thread and reports to the listener on the main thread.
 */
public class P25Connector {

    /**
     * The service record UUID handed to createRfcommSocketToServiceRecord. The device must offer a
     * service under it for connect to succeed.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final P25ConnectionListener listener;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public P25Connector(P25ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * outputStream is set only after socket.connect returns, and disconnect clears it first.
     */
    public boolean isConnected() {
        return outputStream != null;
    }

    public void connect(final BluetoothDevice device) throws P25ConnectionException {
        if (device == null) {
            throw new P25ConnectionException("No device");
        }
        // AsyncTask orders the callbacks: onStartConnecting runs first, then exactly one of
        // success or failure, once doInBackground returns.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                listener.onStartConnecting();
            }

            @Override
            protected String doInBackground(Void... none) {
                try {
                    socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                    // Blocks the worker until the link is up, or throws IOException.
                    socket.connect();
                    // The stream is assigned last, so isConnected turns true only after a
                    // successful connect.
                    outputStream = socket.getOutputStream();
                    return null;
                } catch (IOException e) {
                    // A null result means success. An exception with no message is therefore
                    // mapped to fixed text, so the failure is not mistaken for a success.
                    return e.getMessage() == null ? "Connection failed" : e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    listener.onConnectionSuccess();
                } else {
                    listener.onConnectionFailed(error);
                }
            }
        }.execute();
    }

    public void disconnect() throws P25ConnectionException {
        // The stream is cleared before the close, so isConnected reads false even if close throws.
        outputStream = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            throw new P25ConnectionException(e.getMessage());
        } finally {
            // The socket reference is dropped whether close succeeded or threw, so a second
            // disconnect does nothing.
            socket = null;
        }
    }

    public void sendData(byte[] data) throws P25ConnectionException {
        if (!isConnected()) {
            throw new P25ConnectionException("Not connected");
        }
        try {
            outputStream.write(data);
            // flush pushes the bytes out at once. An IOException from either the write or the
            // flush is rethrown with its message.
            outputStream.flush();
        } catch (IOException e) {
            throw new P25ConnectionException(e.getMessage());
        }
    }

    public interface P25ConnectionListener {
        void onStartConnecting();

        void onConnectionSuccess();

        void onConnectionFailed(String error);

        void onConnectionCancelled();

        void onDisconnected();
    }
}
