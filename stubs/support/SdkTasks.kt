// Stand-in for the Facebook SDK (an ad service): its numbered tasks and feature actions.
package support

import java.util.Collections

class ActionTask(val id: Int) : Runnable {
    override fun run() {
        done += id
    }

    companion object {
        /** The ids of the tasks that have run. */
        val done: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    }
}

class FeatureAction(val id: Int)
