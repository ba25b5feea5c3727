package app.framework.common.ui.wallet

import android.content.Intent
import util.DensityUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.u_2
import com.jakewharton.rxbinding3.view.clicks
import androidx.lifecycle.ViewModelProvider
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.log.PaymentLogActivity
import app.framework.common.ui.payment.premium.PremiumActivity
import app.framework.common.ui.subscribe.record.SubscribeRecordActivity
import com.google.android.gms.ads.internal.overlay.o_2
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import app.binding.FragmentWalletBinding
import group.deny.highlight.HighlightImpl
import java.util.concurrent.TimeUnit
import app.bookstore.model.User
import org.json.JSONObject
import popup.Constraint
import popup.PopupConfig
import rxandroid.UiSchedulers
import androidx.viewbinding.ViewBinding

/**
 * 账户中心
 */
class WalletFragment : BaseFragment<ViewBinding>(), ScreenAutoTracker {

    /**
     * Created on first access and scoped to this fragment, so it outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, WalletViewModel.Factory()).get(
            WalletViewModel::class.java
        )
    }

    /**
     * Holds the click and balance subscriptions made in onViewCreated.
     */
    private val disposables = CompositeDisposable()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentWalletBinding.bind(
            inflater.inflate(
                R.layout.fragment_wallet_layout,
                container,
                false
            )
        )

    override fun getScreenUrl(): String {
        return "wallet"
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The backslash stops Kotlin string templating, so the key is the literal text $title.
        properties.put("\$title", "wallet")
        return properties
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so the balance refreshes after returning from the payment screens
        // opened below.
        viewModel.balanceRequests.onNext(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FragmentWalletBinding
        val clickDispatcher = WalletClickDispatcher(this, 0)
        binding.toolbar.setNavigationOnClickListener(clickDispatcher)
        // throttleFirst lets only the first event in each 300 ms window through, so a quick double
        // tap shows one tip.
        disposables.b(
            binding.ivWalletHelp.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { balanceTip() })
        // The same 300 ms throttle keeps a double tap from starting two payment screens.
        disposables.b(
            binding.btnTopUp.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                checkWifi {
                    val intent = PayActivity.IntentFactory.createIntent(requireContext(), source = "wallet")
                    startActivity(intent)
                }
            })

        disposables.b(binding.llTopupHistory.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                checkWifi {
                    val context = requireContext()
                    context.startActivity(
                        Intent(
                            context,
                            PaymentLogActivity::class.java
                        )
                    )
                }
            })
        disposables.b(binding.llVouchersHistory.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                checkWifi {
                    val context = requireContext()
                    context.startActivity(
                        Intent(
                            context,
                            PremiumActivity::class.java
                        )
                    )
                }
            })
        disposables.b(binding.llMyUnlock.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                checkWifi {
                    val context = requireContext()
                    context.startActivity(
                        Intent(
                            context,
                            SubscribeRecordActivity::class.java
                        )
                    )
                }
            })
        val balanceSubject = viewModel.balanceSubject
        disposables.b(
            u_2.d(balanceSubject, balanceSubject)
                .observeOn(UiSchedulers.mainThread()).subscribe(this::setUpUser)
        )
    }

    private fun setUpUser(user: User) {
        val binding = binding as FragmentWalletBinding
        // A user id of zero or below leaves the header views as they were inflated.
        if (RepositoryProvider.getUserId() > 0) {
            binding.coinsValue.text = user.coins.toString()
            // The plural form is used only above 1, so 0 and 1 both take the singular: 0 coin, 1
            // coin, 2 coins.
            binding.coinsLabel.setText(
                if (user.coins > 1) R.string.account_center_header_coins else R.string.account_center_header_coin
            )
            binding.vouchersLabel.setText(
                if (user.vouchers > 1) R.string.account_center_header_vouchers else R.string.account_center_header_voucher
            )
            binding.gemsLabel.setText(
                if (user.gems > 1) R.string.account_center_header_gems else R.string.account_center_header_gem
            )
            binding.vouchersValue.text = user.vouchers.toString()
            binding.gemsValue.text = user.gems.toString()
        }
    }

    private fun balanceTip() {
        val highlight = HighlightImpl(this)
        // The config is built only when it is queued, so a highlight that is already shown never
        // reads the binding.
        val popupProvider = {
            PopupConfig().apply {
                anchorView = (binding as FragmentWalletBinding).ivWalletHelp
                layoutRes = R.layout.pop_wallet_balance_tips_top
                // Cleared first so that only the constraints added here apply to the popup.
                constraints.clear()
                constraints.addAll(
                    Constraint.TOP_TO_ANCHOR.plus(
                        Constraint.ALIGN_MARGIN
                    )
                )
                offset = o_2(0, DensityUtil.dpToPx(-5), DensityUtil.dpToPx(-7), 0)
            }
        }
        // Popups are only queued while the highlight has not been shown yet
        if (!highlight.g) {
            highlight.c.add(listOf(popupProvider()))
        }
        val mask = highlight.f
        mask.`setEnableHighlight$highlight_release`(false)
        mask.`setInterceptBackPressed$highlight_release`(true)
        highlight.b()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
