/*
 * Runs the game board: onCreateView checks the layout and builds a GameBinding, then onViewCreated
 * attaches a TileClickListener to each of the nine tiles, draws the progress icons and header from
 * GameState and deals the first cards. Each deal picks level + 3 distinct numbers from 1 to 9 into
 * GameState.queue, lays a shuffled set of the nine card images across the tiles, records which
 * card each tile holds in cardAssignments, and posts a GameDelayedTask for four seconds later. The
 * listeners and the delayed task receive this fragment, so they can reach binding, cardAssignments
 * and countDownTimer.
 */
package com.telrarix.pligo.game

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.telrarix.pligo.R
import gamebinding.GameBinding
import app.game.callbacks.BoardCountdownTimer
import app.game.callbacks.GameDelayedTask
import app.game.callbacks.TileClickListener
import game.GameState

class GameFragment: Fragment() {

    lateinit var binding: GameBinding

    /**
     * Cancelled at the start of each deal and when the view is destroyed.
     */
    var countDownTimer: BoardCountdownTimer? = null

    /**
     * Maps each tile to the card number 1 to 9 it currently shows; rebuilt on every deal.
     */
    val cardAssignments = mutableMapOf<ImageView, Int>()

    /**
     * Fixed ordered list of card numbers; dealCards shuffles a copy, so this list keeps its order.
     */
    val cardRange = (1..9).toList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tiles = listOf(binding.tile1, binding.tile2, binding.tile3,
            binding.tile4, binding.tile5, binding.tile6,
            binding.tile7, binding.tile8, binding.tile9
        )
        tiles.forEach { tile ->
            tile.setOnClickListener(TileClickListener(this, tile))
        }

        updateProgressIcons()
        updateHeader()
        dealCards()
    }

    fun dealCards() {
        // Stops any countdown still running from the previous deal before the board is reset.
        countDownTimer?.cancel()
        // For example, level 2 gives 5 cards; since only nine numbers exist, any level of 6 or
        // more yields all nine.
        val numCards = GameState.level + 3
        // shuffled().take gives distinct numbers in random order, so the queue never repeats a
        // card.
        GameState.queue = (1..9).shuffled().take(numCards).toMutableList()

        // A full permutation of 1 to 9, so every tile gets a different card and all nine appear
        // each deal.
        val shuffledCards = cardRange.toMutableList()
        shuffledCards.shuffle()

        val tiles = listOf(binding.tile1, binding.tile2, binding.tile3, binding.tile4,
            binding.tile5, binding.tile6, binding.tile7, binding.tile8, binding.tile9)
        cardAssignments.clear()
        // Index i of the permutation goes to tile i + 1, so, for example, a shuffle starting with
        // 7 puts card 7 on tile1.
        shuffledCards.forEachIndexed { index, cardIndex ->
            cardAssignments[tiles[index]] = cardIndex
            tiles[index].setImageResource(getCardResource(cardIndex))
        }

        binding.messageText.text = ""

        // Runs on the main looper, so the task may touch views; the code 0 selects what
        // GameDelayedTask does.
        Handler(Looper.getMainLooper()).postDelayed(GameDelayedTask(this, 0), 4000)
    }

    fun updateProgressIcons() {
        val icons = listOf(
            binding.icon1, binding.icon2, binding.icon3, binding.icon4, binding.icon5,
            binding.icon6, binding.icon7, binding.icon8, binding.icon9, binding.icon10)
        // Icons below the round number turn green. For example, round 3 gives three green and
        // seven red. A round of 10 or more turns all of them green.
        icons.forEachIndexed { index, icon ->
            icon.setImageResource(
                if (index < GameState.round)
                    R.drawable.green
                else
                    R.drawable.red
            )
        }
    }

    fun updateHeader() {
        binding.levelText.text = "Level ${GameState.level}"
        binding.scoresText.text = "Scores ${GameState.score}"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // also returns the inflated view after the binding is stored, so binding is ready before
        // onViewCreated.
        return inflater.inflate(R.layout.game, container, false).also {
            // progressPanel and panorama are only checked for presence and are not part of the
            // binding.
            requireChild<LinearLayout>(it, R.id.progressPanel)
            val gameBinding = GameBinding(
                tile8 = requireChild(it, R.id.tile8),
                tile5 = requireChild(it, R.id.tile5),
                tile1 = requireChild(it, R.id.tile1),
                tile4 = requireChild(it, R.id.tile4),

                icon8 = requireChild(it, R.id.icon8),
                icon5 = requireChild(it, R.id.icon5),
                icon4 = requireChild(it, R.id.icon4),
                icon9 = requireChild(it, R.id.icon9),
                icon1 = requireChild(it, R.id.icon1),
                icon7 = requireChild(it, R.id.icon7),
                icon6 = requireChild(it, R.id.icon6),
                icon10 = requireChild(it, R.id.icon10),
                icon3 = requireChild(it, R.id.icon3),
                icon2 = requireChild(it, R.id.icon2),

                levelText = requireChild(it, R.id.levelText),
                tile9 = requireChild(it, R.id.tile9),
                scoresText = requireChild(it, R.id.scoresText),
                tile2 = requireChild(it, R.id.tile2),
                messageText = requireChild(it, R.id.messageText),
                tile7 = requireChild(it, R.id.tile7),
                tile6 = requireChild(it, R.id.tile6),
                tile3 = requireChild(it, R.id.tile3),
                counterText = requireChild(it, R.id.counterText),

                root = it as ConstraintLayout
            )
            requireChild<ImageView>(it, R.id.panorama)
            binding = gameBinding
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the timer after cancelling makes later countDownTimer?.cancel() calls do
        // nothing.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    companion object {

        /**
         * Numbers 1 to 9 map to their card image; any other value, such as 0, maps to slide_empty.
         */
        fun getCardResource(cardIndex: Int) : Int {
            return when(cardIndex) {
                1 -> R.drawable.slide_word_01
                2 -> R.drawable.slide_word_02
                3 -> R.drawable.slide_word_03
                4 -> R.drawable.slide_word_04
                5 -> R.drawable.slide_word_05
                6 -> R.drawable.slide_word_06
                7 -> R.drawable.slide_word_07
                8 -> R.drawable.slide_word_08
                9 -> R.drawable.slide_word_09
                else -> R.drawable.slide_empty
            }
        }

    }
}

// Looks up a child view that the layout must contain, failing with its resource name otherwise.
private fun <T : View> requireChild(root: View, id: Int): T =
    root.findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
