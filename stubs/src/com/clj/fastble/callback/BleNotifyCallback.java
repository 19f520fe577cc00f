// Stands in for FastBle's BleNotifyCallback.
package com.clj.fastble.callback;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure();

    public abstract void onCharacteristicChanged(byte[] data);
}
