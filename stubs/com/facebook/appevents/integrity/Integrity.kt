// Stand-in for the Facebook SDK (an ad service): the integrity managers that the SDK switches on.
package com.facebook.appevents.integrity

/** The integrity checker: b is its enabled flag, c the integrity config last read from the app settings. */
class b_2 {
    companion object {
        @JvmField val a = b_2()
        @JvmField var b = false
        @JvmField var c: String? = null
    }
}

/** The protected mode manager: b is its enabled flag; a() starts it. */
class c_2 {
    var started = false

    fun a() {
        started = true
    }

    companion object {
        @JvmField val a = c_2()
        @JvmField var b = false
    }
}
