/*
 * Holds the level, number and ball query values, each defaulting to empty.
 */
package com.telrarix.pligo.main

data class PlayInfo(
    val level: String = "",
    val number: String = "",
    val ball: String = "")
