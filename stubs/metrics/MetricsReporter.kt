// Stand-in for the Facebook SDK (an ad service): the metrics reporter, which sends nothing.
package metrics

class MetricsReporter {
    @Volatile var started = false

    fun start() {
        started = true
    }

    companion object {
        @Volatile var enabled = false
        val instance = MetricsReporter()
    }
}
