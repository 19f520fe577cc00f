// Stands in for FastBle's BleWriteCallback.
package com.clj.fastble.callback;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess();

    public abstract void onWriteFailure();
}
