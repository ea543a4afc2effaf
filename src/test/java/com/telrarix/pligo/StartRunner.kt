package com.telrarix.pligo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telrarix.pligo.main.MainActivity
import keystore.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test: runs MainActivity under Robolectric as the device would, with the link
 * from -Dlink as its intent data when one is given, and prints what the screen shows.
 * mvn -q test -Dtest=StartRunner [-Dlink='pligo://open?level=1&number=7&ball=red']
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {

    @Test
    fun start() {
        AndroidKeyStoreStandIn.install()
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("link")?.let { intent.data = Uri.parse(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        printShown(activity.window.decorView)
        if (intent.data != null) {
            repeat(40) { if (activity.viewModel.messageData.value == null && activity.viewModel.statusData.value == null) { Thread.sleep(50); idle() } }
            println("server answer: ${activity.viewModel.messageData.value}; failed: ${activity.viewModel.statusData.value != null}")
        }
    }

    private fun printShown(view: View) {
        if (!view.isShown) return
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        when {
            view is TextView -> println("$name: ${view.text}")
            view is ImageView && view.drawable != null && shadowOf(view.drawable).createdFromResId > 0 -> println("$name shows ${drawableName(view)}")
            view is ViewGroup -> (0 until view.childCount).forEach { printShown(view.getChildAt(it)) }
        }
    }
}
