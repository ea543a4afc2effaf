package com.telrarix.pligo.main

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.telrarix.pligo.R
import deeplink.DeepLinkData
import game.GameState
import prefs.Prefs

class MainActivity : FragmentActivity() {

    lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        Prefs.sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE)
        GameState.maxScore = EncryptedSharedPreferences.create(
            "game_prefs",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            this,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ).getInt("max_score", 0)
        // basic, morning, discover, leader, just, pitch
        val bounds = resources.getStringArray(R.array.bounds)
        viewModel.boundsData.value = Bounds(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5])

        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.xml.nav_graph)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
            intent.data?.let { DeepLinkHandler(this).onDeepLink(DeepLinkData(it)) }
        }
    }

    fun handleDeepLink(link: DeepLinkData) {
        viewModel.playInfo = PlayInfo(
            level = link.uri.getQueryParameter("level") ?: "",
            number = link.uri.getQueryParameter("number") ?: "",
            ball = link.uri.getQueryParameter("ball") ?: ""
        )
        viewModel.connectSocket()
    }
}
