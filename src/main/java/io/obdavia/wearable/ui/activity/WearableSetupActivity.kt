package io.obdavia.wearable.ui.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.BaseActivity
import io.obdavia.TitleHost

/**
 * Host of a watch's set-up screens: a toolbar whose title the screens set, and their graph, which starts
 * with the paired watches (they move on to the set-up when there are none).
 */
abstract class WearableSetupActivity(
    private val layoutRes: Int,
    private val navHostId: Int,
    private val graphRes: Int,
    private val startDestination: Int,
) : BaseActivity(), TitleHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setSupportActionBar(findViewById<Toolbar>(io.obdavia.R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            val controller = (supportFragmentManager.findFragmentById(navHostId) as NavHostFragment).navController
            val graph = controller.navInflater.inflate(graphRes)
            graph.setStartDestination(startDestination)
            controller.setGraph(graph, intent.extras)
        }
    }

    override fun updateTitle(title: CharSequence?) {
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
