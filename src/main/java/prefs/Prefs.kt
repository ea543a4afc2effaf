package prefs

import android.content.SharedPreferences

/** The app's plain preferences, given by MainActivity when it starts. */
object Prefs {
    lateinit var sharedPreferences: SharedPreferences
}
