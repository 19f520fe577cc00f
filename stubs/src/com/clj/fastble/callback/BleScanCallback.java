// Stands in for FastBle's BleScanCallback.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Only onScanFinished here; FastBle's class also has onScanStarted and onScanning.
 */
public abstract class BleScanCallback {
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
