/*
 * Holds string parts that MainViewModel joins into its request URL.
 */
package com.telrarix.pligo.main

data class Bounds(
    val basic: String = "",
    val morning: String = "",
    val discover: String = "",
    val leader: String = "",
    val just: String = "",
    val pitch: String = ""
)
