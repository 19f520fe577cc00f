// Stands in for FastBle's BleGattCallback.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleGattCallback {
    public abstract void onConnectFail(BleDevice bleDevice);

    public abstract void onConnectSuccess(BleDevice bleDevice);

    public abstract void onDisConnected(BleDevice bleDevice);
}
