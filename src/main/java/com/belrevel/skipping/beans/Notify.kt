/*
 * Carries an integer type, with an optional BLE device and an optional raw byte payload.
 */
package com.belrevel.skipping.beans

import com.clj.fastble.data.BleDevice

class Notify(var type: Int, var device: BleDevice? = null, var byteData: ByteArray? = null)
