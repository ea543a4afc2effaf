package com.telrarix.pligo

import android.widget.TextView
import com.telrarix.pligo.game.GameFragment
import game.GameState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameRoundTest {

    @Before
    fun setUp() = freshGame()

    @Test
    fun startShowsTheFirstLevelWithNineCardsFaceUp() {
        val activity = startApp()
        val game = shown(activity) as GameFragment

        assertEquals("Level 1", activity.findViewById<TextView>(R.id.levelText).text.toString())
        assertEquals((1..9).toSet(), game.cardAssignments.values.toSet())
        game.cardAssignments.forEach { (tile, card) -> assertEquals("slide_word_0$card", drawableName(tile)) }
        assertEquals(4, GameState.queue.size)
    }

    @Test
    fun aRoundPlayedRightScoresEachTileAndDealsTheNext() {
        val activity = startApp()
        val game = shown(activity) as GameFragment
        val sequence = GameState.queue.joinToString("-")
        idle(4_000)
        assertEquals(sequence, game.binding.messageText.text.toString())
        assertTrue(game.cardAssignments.keys.all { drawableName(it) == "card_back" })

        tapSequence(game)
        assertEquals(20, GameState.score)
        assertEquals("Scores 20", game.binding.scoresText.text.toString())
        idle(500)

        assertEquals(2, GameState.round)
        assertEquals("green", drawableName(game.binding.icon2))
        assertEquals("red", drawableName(game.binding.icon3))
        assertEquals(4, GameState.queue.size)
        assertTrue(game.cardAssignments.keys.none { drawableName(it) == "card_back" })
        assertEquals("", game.binding.messageText.text.toString())
    }

    @Test
    fun theTenthRoundCompletesTheLevel() {
        GameState.level = 2
        GameState.round = 10
        val activity = startApp()
        tapSequence(shown(activity) as GameFragment)
        idle(500)

        assertEquals(R.id.level_complete_fragment, destination(activity))
        assertEquals(1, GameState.round)
        assertTrue(activity.findViewById<TextView>(R.id.congratulationText).text.startsWith("Level 2 is finished!"))
    }

    @Test
    fun aWrongTileShowsItsCardAndFailsAfterOneSecond() {
        val activity = startApp()
        val game = shown(activity) as GameFragment
        idle(4_000)
        val (tile, card) = game.cardAssignments.entries.first { it.value != GameState.queue.first() }
        tile.performClick()
        assertEquals("slide_word_0$card", drawableName(tile))

        idle(800)
        assertEquals(R.id.level_begin_fragment, destination(activity))
        idle(300)
        assertEquals(R.id.game_over_fragment, destination(activity))
    }

    @Test
    fun theTimersEndFailsTheRound() {
        val activity = startApp()
        val game = shown(activity) as GameFragment
        idle(4_000 + 12_500)
        assertEquals("18", game.binding.counterText.text.toString())
        idle(17_500)

        assertEquals(R.id.game_over_fragment, destination(activity))
    }
}
