package com.telrarix.pligo.main

import deeplink.DeepLinkData

import kotlinx.coroutines.B_2

class DeepLinkHandler(val activity: MainActivity) {

    // Passes the received link data on to the activity
    fun onDeepLink(link: DeepLinkData) {
        B_2.s { activity.handleDeepLink(link) }
    }
}
