/*
 * Pairs a display name with a scanned BleDevice; both are required.
 */
package com.belrevel.skipping.beans

import com.clj.fastble.data.BleDevice

class ScanAllBleDeviceBean(var name: String, var device: BleDevice)
