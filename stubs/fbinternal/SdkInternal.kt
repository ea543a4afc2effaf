// Stand-in for the Facebook SDK (an ad service): its feature registry, its callbacks, the app
// settings it has fetched, and the UI thread.
package fbinternal

import android.os.Handler
import android.os.Looper
import com.facebook.internal.FeatureManager
import support.FeatureAction

interface Initializer {
    fun setEnabled(enable: Boolean)
}

object FeatureRegistry {
    val features = mutableMapOf<FeatureManager.Feature, FeatureAction>()

    fun register(action: FeatureAction, feature: FeatureManager.Feature) {
        features[feature] = action
    }
}

object SdkCoreManager {
    class AppSettings(val integrityConfig: String?)

    /** The settings fetched for each application id. */
    val appSettings = mutableMapOf<String, AppSettings>()
    val callbacks = mutableListOf<Runnable>()

    /** Runs the waiting callbacks once each. */
    fun dispatch() {
        val due = callbacks.toList()
        callbacks.clear()
        due.forEach { it.run() }
    }

    /**
     * forceReload is ignored and nothing is fetched, so an unknown id gives null, where the SDK
     * queries its server for missing or forced settings.
     */
    fun getAppSettings(applicationId: String, forceReload: Boolean): AppSettings? = appSettings[applicationId]
}

object UiDispatcher {
    fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
