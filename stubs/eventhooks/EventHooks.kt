// Stand-in for the Facebook SDK (an ad service): the event listener and the task that starts it.
package eventhooks

object EventListenerHost {
    @Volatile var listening = false
}

class EventListenerTask : Runnable {
    override fun run() {
        EventListenerHost.listening = true
    }
}
