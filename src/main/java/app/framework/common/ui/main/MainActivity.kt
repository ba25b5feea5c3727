package app.framework.common.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.framework.common.BaseActivity
import app.framework.common.ui.splash.PrivacyAgreementFragment
import app.framework.common.ui.splash.SplashFragment
import app.framework.common.ui.splash.SplashViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The launcher: the splash, on a first run the privacy agreement, then the store, library, genre
 * and mine tabs.
 */
class MainActivity : BaseActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this, MainViewModel.Factory()).get(MainViewModel::class.java)
    }

    private val splashViewModel by lazy {
        ViewModelProvider(this, SplashViewModel.ViewModelFactory())[SplashViewModel::class.java]
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navigation = findViewById<BottomNavigationView>(R.id.main_navigation)
        navigation.setOnItemSelectedListener { item -> showTab(item.itemId) }
        // The splash pops itself when its countdown ends; until the user agrees, the privacy
        // agreement follows it (once: a screen made anew gets the agreement back from its fragments).
        disposables.add(splashViewModel.events.subscribe {
            // The splash hid the window's system bars; the main screen shows them again.
            group.deny.app.util.AppStoreUtil.showSystemUI(window.decorView)
            if (!viewModel.hasAgreePrivacy() && supportFragmentManager.findFragmentByTag("PrivacyAgreementFragment") == null) {
                showOverlay(PrivacyAgreementFragment(), "PrivacyAgreementFragment")
            }
        })
        if (savedInstanceState == null) {
            showTab(navigation.selectedItemId)
            showOverlay(SplashFragment(), "SplashFragment")
            showLinkedTab(intent)
        }
    }

    /** The router's tab links (`/home`, `/genre`) come back to this screen and select their tab. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showLinkedTab(intent)
    }

    private fun showLinkedTab(intent: Intent) {
        val tab = when (intent.data?.path?.trimStart('/')) {
            "home" -> R.id.main_tab_store
            "genre" -> R.id.main_tab_genre
            else -> return
        }
        findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = tab
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun showOverlay(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .add(R.id.main_overlay, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    private fun showTab(itemId: Int): Boolean {
        val tag = "tab:$itemId"
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: createTab(itemId) ?: return true
        // The other tabs stay, hidden and paused, with their lists, places and filters.
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag?.startsWith("tab:") == true && it !== fragment }
            .forEach { transaction.hide(it).setMaxLifecycle(it, androidx.lifecycle.Lifecycle.State.STARTED) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_content, fragment, tag)
        transaction.setMaxLifecycle(fragment, androidx.lifecycle.Lifecycle.State.RESUMED).commitNow()
        return true
    }

    private fun createTab(itemId: Int): Fragment? = when (itemId) {
        R.id.main_tab_store -> app.framework.common.ui.discover.DiscoverFragment()
        R.id.main_tab_library -> app.framework.common.ui.library.LibraryFragment()
        R.id.main_tab_genre -> app.framework.common.ui.genre.GenreFragment()
        R.id.main_tab_mine -> app.framework.common.ui.mine.MineFragment()
        else -> null
    }

    /** Called when the user or the settings change, so that the tabs show the new state. */
    fun notifyStatusChange() {
        recreate()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
