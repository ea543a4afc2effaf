package game

/**
 * The state of the game in progress, shared by all screens. queue holds the part of the round's
 * sequence still to tap; times holds the countdown in ms for levels 1 to 5.
 */
object GameState {
    var level = 1
    var round = 1
    var score = 0
    var maxScore = 0
    var queue = mutableListOf<Int>()
    val times = listOf(30_000L, 25_000L, 20_000L, 15_000L, 10_000L)
}
