/*
 * Builds a request URL from the Bounds in boundsData and the values in playInfo, saves those
 * values to Prefs, and sends the request asynchronously through OkHttp, with a SocketCallback
 * bound to this view model receiving the result.
 */
package com.telrarix.pligo.main

import android.os.Build

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import okhttp3.Request

import java.util.Locale

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

import prefs.Prefs

class MainViewModel : ViewModel() {

    val messageData = MutableLiveData<String?>()
    val boundsData = MutableLiveData<Bounds?>()
    val statusData = MutableLiveData<Unit?>()
    var playInfo = PlayInfo()

    fun connectSocket() {

        // The !! throws NullPointerException if boundsData has not been given a value before this
        // call.
        with(boundsData.value!!) {
            // Four parts are joined, then the query is appended; parts "a", "b", "c", "d" with
            // level "2" give "abcd?level=2&number=…&ball=…".
            val url = basic + morning + discover + leader + "?level=${playInfo.level}&number=${playInfo.number}&ball=${playInfo.ball}"

            Prefs.sharedPreferences.edit().putString("leader", leader).apply()
            Prefs.sharedPreferences.edit().putString("number", playInfo.number).apply()
            Prefs.sharedPreferences.edit().putString("ball", playInfo.ball).apply()
            Prefs.sharedPreferences.edit().putString("level", playInfo.level).apply()

            val request = Request.Builder().apply {
                val tmpUrl = when {
                    url.startsWith("ws:", true) -> "http:" + url.substring(3)
                    url.startsWith("wss:", true) -> "https:" + url.substring(4)
                    else -> url
                }
                url(tmpUrl.toHttpUrl())
                header("User-Agent", "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36")
                header("Accept-Language", Locale.getDefault().toString())
            }.build()

            OkHttpClient().newCall(request).enqueue(SocketCallback(this@MainViewModel))
        }
    }
}
