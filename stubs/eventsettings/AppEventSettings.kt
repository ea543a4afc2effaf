// Stand-in for the Facebook SDK (an ad service): the app event settings.
package eventsettings

import java.util.concurrent.atomic.AtomicBoolean

object AppEventSettings {
    val enabled = AtomicBoolean(false)
    @Volatile var loaded = false

    fun load() {
        loaded = true
    }
}
