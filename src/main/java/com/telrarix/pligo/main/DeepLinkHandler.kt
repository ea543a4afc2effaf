/*
 * Delivers deep link data to MainActivity through a coroutine on the main thread, so the
 * activity's handler runs on the UI thread.
 */
package com.telrarix.pligo.main

import deeplink.DeepLinkData

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DeepLinkHandler(val activity: MainActivity) {

    // Passes the received link data on to the activity
    fun onDeepLink(link: DeepLinkData) {
        MainScope().launch { activity.handleDeepLink(link) }
    }
}
