// Stand-in for the Facebook SDK's crash shield (an ad service): a component whose throwable is
// handled is marked as crashing and skipped afterwards; the throwables are kept, not sent.
package crashshield

object CrashGuard {
    private val crashing = mutableSetOf<Any>()
    val reported = mutableListOf<Throwable>()

    fun isCrashing(component: Any) = component in crashing

    fun handleThrowable(t: Throwable, component: Any) {
        crashing += component
        reported += t
    }
}
