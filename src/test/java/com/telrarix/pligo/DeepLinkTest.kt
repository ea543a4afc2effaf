package com.telrarix.pligo

import android.net.Uri
import com.telrarix.pligo.main.Bounds
import com.telrarix.pligo.main.DeepLinkHandler
import com.telrarix.pligo.main.MainActivity
import deeplink.DeepLinkData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.Prefs
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val server = MockWebServer()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        freshGame()
        activity = startApp()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun openLink(basic: String) {
        activity.viewModel.boundsData.value = Bounds(basic, "/api/", "play/", "lead7")
        DeepLinkHandler(activity).onDeepLink(DeepLinkData(Uri.parse("pligo://open?level=3&number=12&ball=blue")))
        idle()
    }

    private fun awaitMain(done: () -> Boolean) {
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aLinkConnectsToTheServerAndHandsOnItsAnswer() {
        server.enqueue(MockResponse().setBody("welcome"))
        server.start()
        openLink(server.url("").toString().trimEnd('/'))

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("GET", request.method)
        assertEquals("/api/play/lead7?level=3&number=12&ball=blue", request.path)
        assertTrue(request.getHeader("User-Agent")!!.startsWith("Mozilla/5.0 (Linux; Android "))
        assertEquals(Locale.getDefault().toString(), request.getHeader("Accept-Language"))
        val prefs = Prefs.sharedPreferences
        assertEquals(listOf("lead7", "12", "blue", "3"),
            listOf("leader", "number", "ball", "level").map { prefs.getString(it, null) })

        awaitMain { activity.viewModel.messageData.value != null }
        assertEquals("welcome", activity.viewModel.messageData.value)
    }

    @Test
    fun aWebSocketAddressIsRequestedOverHttp() {
        server.enqueue(MockResponse())
        server.start()
        openLink("ws://" + server.hostName + ":" + server.port)

        assertEquals("/api/play/lead7?level=3&number=12&ball=blue", server.takeRequest(5, TimeUnit.SECONDS)?.path)
    }

    @Test
    fun aRefusedConnectionSetsTheStatus() {
        server.start()
        val address = server.url("").toString().trimEnd('/')
        server.shutdown()
        openLink(address)

        awaitMain { activity.viewModel.statusData.value != null }
        assertNotNull(activity.viewModel.statusData.value)
    }
}
