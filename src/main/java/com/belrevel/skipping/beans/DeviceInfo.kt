/*
 * A device record that can travel in a Bundle as a Parcelable; DeviceFragment passes it under the
 * device key.
 */
package com.belrevel.skipping.beans

import android.os.Parcel
import android.os.Parcelable

class DeviceInfo(var id: Int = 0, var name: String = "", var device_no: String = "") : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, device_no. A null string
     * becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(device_no)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Parcelable machinery can find it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo = DeviceInfo(parcel)

        override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
    }
}
