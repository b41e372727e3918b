/*
 * Hosts the four dashboard tabs in one frame: every menu pick builds a new fragment and replaces
 * whatever the frame held, so a tab keeps no state between picks and reloads its data each time it
 * is shown.
 */
package com.jalrilin.e_garbelia.dashboard

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.fragments.AkwkTabFragment
import app.ui.fragments.GenerateFragment
import app.ui.fragments.ProfileFragment
import app.ui.fragments.VerificationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalrilin.e_garbelia.R

/**
 * Main screen after login: the bottom menu swaps the four tabs in the frame, starting on
 * Verifikasi.
 */
class DashboardScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_screen)

        // Returning true makes the menu mark the tapped item as selected; an unknown id returns
        // false and leaves the selection unchanged.
        findViewById<BottomNavigationView>(R.id.dashboard_bottomNav).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.dbm_verifikasi -> showFragment(VerificationFragment())
                R.id.dbm_akwk -> showFragment(AkwkTabFragment())
                R.id.dbm_generate -> showFragment(GenerateFragment())
                R.id.dbm_profil -> showFragment(ProfileFragment())
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }

        // After a recreate the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) {
            showFragment(VerificationFragment())
        }
    }

    /**
     * The transaction is never added to the back stack, so Back leaves the activity instead of
     * stepping through earlier tabs, and the commit runs asynchronously after this call returns.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.dashboard_frame_container, fragment)
            .commit()
    }
}
