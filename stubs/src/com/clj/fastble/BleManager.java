// Stands in for FastBle's BleManager; the only device it reaches is the simulated Rope.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private Application application;
    private Handler handler;
    private Runnable scanEnd;
    private BleGattCallback gattCallback;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (app == application) return;
        application = app;
        handler = new Handler(Looper.getMainLooper());
        scanEnd = null;
        gattCallback = null;
        Rope.reset();
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public int getOperateTimeout() {
        return operateTimeout;
    }

    public void setOperateTimeout(int timeout) {
        operateTimeout = timeout;
    }

    public boolean isSupportBle() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(final BleScanCallback callback) {
        cancelScan();
        final List<BleDevice> found = new ArrayList<>();
        if (isBlueEnable()) found.add(Rope.get().device);
        scanEnd = () -> {
            scanEnd = null;
            callback.onScanFinished(found);
        };
        handler.postDelayed(scanEnd, 1000);
    }

    public void cancelScan() {
        if (scanEnd != null) handler.removeCallbacks(scanEnd);
        scanEnd = null;
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        handler.post(() -> {
            if (isBlueEnable() && Rope.get().connect(device)) {
                gattCallback = callback;
                callback.onConnectSuccess(device);
            } else {
                callback.onConnectFail(device);
            }
        });
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        final boolean ok = Rope.get().write(device, data);
        handler.post(() -> {
            if (ok) callback.onWriteSuccess();
            else callback.onWriteFailure();
        });
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final boolean ok = Rope.get().setNotify(device, callback);
        handler.post(() -> {
            if (ok) callback.onNotifySuccess();
            else callback.onNotifyFailure();
        });
    }

    public void stopNotify(BleDevice device, String uuidService, String uuidNotify) {
        Rope.get().setNotify(device, null);
    }

    public void disconnect(final BleDevice device) {
        if (!Rope.get().disconnect(device)) return;
        final BleGattCallback callback = gattCallback;
        gattCallback = null;
        handler.post(() -> callback.onDisConnected(device));
    }

    public void disconnectAllDevice() {
        disconnect(Rope.get().device);
    }

    public void destroy() {
        cancelScan();
    }
}
