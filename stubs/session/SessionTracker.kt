// Stand-in for the Facebook SDK (an ad service): the session tracker, which sends nothing.
package session

class SessionTracker {
    @Volatile var started = false

    fun start() {
        started = true
    }

    companion object {
        @Volatile var enabled = false
        val instance = SessionTracker()
    }
}
