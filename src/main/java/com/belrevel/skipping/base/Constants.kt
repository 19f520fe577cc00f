package com.belrevel.skipping.base

/**
 * Holds the server base address and integer codes for BLE status events. RELEASE_IP is read from
 * the skipping.server system property when the object is first used, with a local default if the
 * property is unset.
 */
object Constants {
    val RELEASE_IP: String = System.getProperty("skipping.server", "http://127.0.0.1:8080/")

    /**
     * The BLE codes run from 1 to 20 with no gaps or repeats, so each value stands for exactly one
     * event.
     */
    const val BLE_UNSPPORTS = 1
    const val BLE_SPPORT = 2
    const val BLE_SCAN_SUCCESS = 3
    const val BLE_SCAN_FAIL = 4
    const val BLE_CONNECT_SUC = 5
    const val BLE_CONNECT_FAIL = 6
    const val BLE_CONNECT_DISCON = 7
    const val BLE_OPT_SUC = 8
    const val BLE_OPT_FAIL = 9
    const val BLE_SET_SUC = 10
    const val BLE_SET_FAIL = 11
    const val BLE_START_SUC = 12
    const val BLE_START_FAIL = 13
    const val BLE_STOP_SUC = 14
    const val BLE_STOP_FAIL = 15
    const val BLE_END_SUC = 16
    const val BLE_END_FAIL = 17
    const val BLE_NOTIFY_SUC = 18
    const val BLE_NOTIFY_FAIL = 19
    const val BLE_NOTIFY_DATA = 20
}
