/*
 * Builds the settings screen. onViewCreated wires each row and shows the account and log-out rows
 * only when signed in. It also checks the language button matching the stored tag and subscribes
 * to the view model's logout result. Log out goes through a CommonTwoDialog whose positive action
 * is rebound both when the dialog is shown and when the fragment manager restores it. About
 * replaces this fragment with a back-stack entry, and changes in the language group go to
 * SettingsRadioListener.
 */
package app.framework.common.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import app.binding.SettingsFragBinding
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.bookdetail.TaggedClickListener
import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import app.framework.common.ui.payment.dialog.SwitchConsumer
import app.framework.common.ui.reading_preference.ReadingPreferenceActivity
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Settings: account linking, notifications, reading preferences, the app language, about, terms,
 * privacy and log out. Each row is wired to the app's shared click listeners.
 */
class SettingsFragment : BaseFragment<SettingsFragBinding>() {

    /**
     * Lazy, so the provider is asked on first use; scoped to this fragment, it returns the same
     * instance across configuration changes.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    fun viewModel(): SettingsViewModel = viewModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsFragBinding =
        SettingsFragBinding.bind(inflater.inflate(R.layout.settings_frag, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbar.setNavigationOnClickListener(TaggedClickListener(this@SettingsFragment, 16))
            settingAccount.setOnClickListener(ClickDispatcher(this@SettingsFragment, 0))
            settingNotification.setOnClickListener(BookDetailClickListener2(this@SettingsFragment, 23))
            settingReadingPreference.setOnClickListener {
                startActivity(Intent(requireContext(), ReadingPreferenceActivity::class.java))
            }
            // parentFragmentManager is the one holding this fragment, so About takes over
            // android.R.id.content; the back-stack entry lets Back restore this fragment.
            settingAbout.setOnClickListener {
                parentFragmentManager.commit {
                    replace(android.R.id.content, AboutFragment(), "AboutFragment")
                    addToBackStack(null)
                }
            }
            settingTerms.setOnClickListener(TypedClickListener(this@SettingsFragment, 21))
            settingPrivacy.setOnClickListener(ActivityCenterClickListener(this@SettingsFragment, 26))
            // Read once per view creation; signing in or out while this view exists does not
            // change the two rows.
            val loggedIn = RepositoryProvider.isLoggedIn()
            settingAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE
            settingLogout.visibility = if (loggedIn) View.VISIBLE else View.GONE
            settingLogout.setOnClickListener {
                CommonTwoDialog.newInstance(
                    message = getString(R.string.settings_logout_ask),
                    positiveBtnText = getString(R.string.settings_logout)
                ).apply { bindLogoutDialog(this) }.show(childFragmentManager, "LogoutDialog")
            }
            // The question made anew (the phone turned) gets its action again.
            (childFragmentManager.findFragmentByTag("LogoutDialog") as? CommonTwoDialog)?.let { bindLogoutDialog(it) }
            val tag = RepositoryProvider.getLanguageTag()
            // The first entry whose tag is a prefix of the stored one wins. For example, "en-US"
            // checks the en button and "zh-TW" the zh button, while a tag matching none leaves
            // every button unchecked.
            MAP.entries.firstOrNull { tag.startsWith(it.value) }?.let { languageGroup.check(it.key) }
            // Set after the check above, so restoring the stored language does not reach the
            // listener as a change.
            languageGroup.setOnCheckedChangeListener(SettingsRadioListener(this@SettingsFragment))
        }
        // Results are moved to the main thread before the consumer runs; the subscription is
        // handed to the base class through addDisposable.
        addDisposable(
            viewModel.logoutResult.observeOn(AndroidSchedulers.mainThread())
                .subscribe { SwitchConsumer<Boolean>(this, 28).accept(it) }
        )
    }

    private fun bindLogoutDialog(dialog: CommonTwoDialog) {
        // Reassigning replaces any earlier lambda, so a restored dialog calls back into the
        // current fragment and its current binding.
        dialog.positiveAction = { SwitchClickListener(this, 23).onClick(binding.settingLogout) }
    }

    /** The new language applies to every screen from here: the activity is rebuilt in it. */
    fun onLanguageChanged() {
        // With no activity attached, nothing happens; otherwise the activity is rebuilt.
        activity?.recreate()
    }

    companion object {
        const val defaultFlag = 0

        /** Language buttons and the language tag each one chooses. */
        val MAP: Map<Int, String> = mapOf(
            R.id.language_en to "en",
            R.id.language_es to "es",
            R.id.language_pt to "pt",
            R.id.language_in to "id",
            R.id.language_th to "th",
            R.id.language_ru to "ru",
            R.id.language_fr to "fr",
            R.id.language_de to "de",
            R.id.language_zh to "zh-TW"
        )
    }
}
