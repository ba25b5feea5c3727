/*
 * Routes clicks from several settings, dialog and menu views through one listener class, where the
 * integer `id` picks the branch and tells it what type `target` has. Each branch casts `target`,
 * does its work, and then every click that gets that far is reported to the click tracking helper.
 * Case 3 runs the steps that follow accepting the privacy agreement: it refreshes the main
 * repository, queues work, sets analytics profile properties, starts install-referrer attribution
 * and opens the main screen. A mismatched `id`/`target` pair fails at the cast with a
 * ClassCastException before tracking runs.
 */
package app.framework.common.ui.settings

import android.content.Intent
import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.main.MainViewModel
import app.framework.common.ui.settings.account.AccountSettingActivity
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.settings.account.UnbindConfirmDialog
import app.framework.common.ui.splash.PrivacyAgreementFragment
import app.framework.common.ui.web.MenuDialog
import app.framework.common.view.actiondialog.DialogType4
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.common.GoogleApiAvailability
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding.AccountBindingBinding
import dialogs.ChoiceDialog
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.data.worker.WorkScheduler
import group.deny.attribution.AttributionManager
import group.deny.attribution.ReferrerStateListener
import androidx.lifecycle.ViewModelProvider
import org.json.JSONObject

/**
 * `target` must have the type that the branch for `id` casts to; the pairing is fixed by whoever
 * builds the dispatcher, such as UnbindConfirmDialog passing itself with 2.
 */
class ClickDispatcher(
    val target: Any,
    val id: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val fragment = target as SettingsFragment
                val context = fragment.requireContext()
                context.startActivity(Intent(context, AccountSettingActivity::class.java))
            }

            // Starts an unbind for "apple" only when the apple switch on the account binding
            // layout is checked at click time; otherwise the click does nothing but get tracked.
            1 -> {
                val fragment = target as AccountSettingFragment
                with(fragment.binding as AccountBindingBinding) {
                    if (appleSwitch.isChecked) {
                        fragment.unbindAccount("apple")
                    }
                }
            }

            2 -> {
                val dialog = target as UnbindConfirmDialog
                // The confirm callback fires only while the secondary button is shown; with
                // `hideSecondaryButton` true the confirm button just closes the dialog.
                if (!dialog.hideSecondaryButton) {
                    dialog.callback?.onConfirm()
                }
                dialog.dismiss()
            }

            3 -> {
                val fragment = target as PrivacyAgreementFragment
                fragment.parentFragmentManager.popBackStack()
                // Looks up the activity-scoped MainViewModel, so the instance shared with the
                // activity gets the repository refresh, and the factory is used only if none
                // exists yet.
                ViewModelProvider(fragment.requireActivity(), MainViewModel.Factory())[MainViewModel::class.java].repository.updateInfo()
                WorkScheduler.enqueueAdCovert(emptyMap())
                val language = RepositoryProvider.getLanguageTag()

                // 设置用户属性：仅首次事件，以 "app_first_" 为前缀
                val onceProperties = JSONObject().apply {
                    put("app_first_language", language)
                }
                AnalyticsTracker.api?.profileSetOnce(onceProperties)

                // 设置用户属性：每次事件，以 "app_" 为前缀
                val alwaysProperties = JSONObject().apply {
                    put("app_language", language)
                }
                AnalyticsTracker.api?.profileSet(alwaysProperties)
                // Zero is the Play services SUCCESS result, so the install referrer client is
                // tried only on devices where Play services are usable.
                val isGp = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(fragment.requireContext()) == 0
                val referrer = AttributionManager.manager.value
                if (isGp) {
                    val client =
                        InstallReferrerClient.newBuilder(referrer.context).build()
                    // The listener receives both the client and the attribution manager, so the
                    // connection outcome is handled there; a failure to start the connection is
                    // caught here and does not stop the main screen from opening.
                    try {
                        client.startConnection(
                            ReferrerStateListener(
                                client,
                                referrer
                            )
                        )
                    } catch (e: Exception) {
                        e.message
                    }

                } else {
                    // Without Play services no referrer is queried and the attribution manager is
                    // given a fixed default referrer instead.
                    referrer.applyDefaultReferrer("novelwolf:")
                }
                val context = fragment.requireContext()
                MainActivity.start(context)
            }

            4 -> {
                val holder = target as MenuDialog.ItemViewHolder
                holder.item?.let { item ->
                    holder.onClick(item)
                }
            }

            5 -> {
                val dialog = target as ChoiceDialog
                dialog.listener?.onChoice(true)
                dialog.dismiss()
            }

            else -> {
                val dialog = target as DialogType4
                dialog.dismiss()
                dialog.clickListener?.onClick(v)
            }
        }
        // Runs after whichever branch completed, including case 3, where the coroutine-free work
        // has already started the main activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
