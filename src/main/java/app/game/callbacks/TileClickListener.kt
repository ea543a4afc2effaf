/*
 * Checks each tile tap against the front of the shared GameState queue. A wrong tile, or any tap
 * once the queue is empty, is revealed and the failure step is posted one second later. A right
 * tile is removed from the queue, adds 5 points and is revealed, and the next round is posted half
 * a second after the queue empties.
 */
package app.game.callbacks

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.telrarix.pligo.game.GameFragment
import game.GameState

class TileClickListener(
    val fragment: GameFragment,
    val tileView: ImageView
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // Taps on a view with no assigned card are ignored.
        val expected = fragment.cardAssignments[tileView] ?: return
        if (GameState.queue.isEmpty() || expected != GameState.queue.first()) {
            // Wrong tile: reveal it, then go to the failure screen
            tileView.setImageResource(GameFragment.getCardResource(expected))
            Handler(Looper.getMainLooper()).postDelayed(GameDelayedTask(fragment, 2), 1_000L)
        } else {
            // Correct tile
            GameState.queue.removeAt(0)
            GameState.score += 5
            fragment.binding.scoresText.text = "Scores ${GameState.score}"
            tileView.setImageResource(GameFragment.getCardResource(expected))
            if (GameState.queue.isEmpty()) {
                Handler(Looper.getMainLooper()).postDelayed(GameDelayedTask(fragment, 1), 500L)
            }
        }
    }
}
