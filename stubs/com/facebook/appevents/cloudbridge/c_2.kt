// Stand-in for the Facebook SDK (an ad service): the callback of the cloudbridge settings request.
package com.facebook.appevents.cloudbridge

import fbcore.SettingsGraphRequest

class c_2(val kind: Int) {
    fun onCompleted(request: SettingsGraphRequest) {
        completed += request.graphPath
    }

    companion object {
        /** The paths of the requests that completed. */
        val completed = mutableListOf<String>()
    }
}
