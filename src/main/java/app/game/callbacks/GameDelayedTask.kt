/*
 * Runs one deferred game step chosen by mode. Mode 0 turns every tile face down, shows the queue
 * and starts the level's countdown. Mode 1 moves to the next round, or after round 10 resets the
 * round and opens the completion screen. Any other mode opens the failure screen. It reads and
 * changes the shared GameState and updates the fragment's views, so it must run on the main
 * thread, which is where TileClickListener posts it.
 */
package app.game.callbacks

import android.widget.ImageView
import androidx.core.os.bundleOf
import com.telrarix.pligo.R
import com.telrarix.pligo.game.GameFragment
import androidx.navigation.fragment.NavHostFragment
import game.GameState

class GameDelayedTask(val fragment: GameFragment, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Turn all tiles face down, show the sequence
                for (tile in fragment.cardAssignments.keys) {
                    (tile as ImageView).setImageResource(R.drawable.card_back)
                }
                fragment.binding.messageText.text = GameState.queue.joinToString("-")

                // Start countdown based on level
                val idx = GameState.level - 1
                // The times array is indexed by level minus 1, so level 1 reads times[0]; a level
                // of 0 or above times.size would throw.
                val totalTime = GameState.times[idx]
                fragment.countDownTimer = BoardCountdownTimer(totalTime, fragment)
                fragment.countDownTimer?.start()
            }
            1 -> {
                // Advance round
                if (GameState.round < 10) {
                    GameState.round++
                    fragment.updateHeader()
                    fragment.updateProgressIcons()
                    fragment.dealCards()
                } else {
                    // Reset round and navigate to complete
                    GameState.round = 1
                    // The level just finished is passed under completed_level; GameState.level
                    // itself is not changed here.
                    val bundle = bundleOf("completed_level" to GameState.level)
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_game_to_complete, bundle)
                }
            }
            else -> {
                // Navigate to failure
                if (fragment.isAdded && fragment.isVisible) {
                    // The guard skips navigation if the fragment was detached or hidden during the
                    // posted delay.
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_game_to_failure, null)
                }
            }
        }
    }
}
