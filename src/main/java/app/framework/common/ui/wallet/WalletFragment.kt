/*
 * Shows the wallet screen: a toolbar, coin, voucher and gem figures, and rows that open the
 * top-up, payment log, premium and subscribe-record screens. The lazily created WalletViewModel
 * holds the shared state. Each resume emits on balanceRequests, and users arriving on
 * balanceSubject are drawn by setUpUser on the main thread. Click streams and the balance
 * subscription are collected in the base fragment's disposables. The help icon opens a highlight
 * popup anchored to itself, and screen tracking reports the page as wallet.
 */
package app.framework.common.ui.wallet

import android.content.Intent
import util.DensityUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding3.view.clicks
import androidx.lifecycle.ViewModelProvider
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.log.PaymentLogActivity
import app.framework.common.ui.payment.premium.PremiumActivity
import app.framework.common.ui.subscribe.record.SubscribeRecordActivity
import group.deny.highlight.MarginOffset
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import app.binding.FragmentWalletBinding
import group.deny.highlight.HighlightPopup
import java.util.concurrent.TimeUnit
import app.bookstore.model.User
import org.json.JSONObject
import group.deny.highlight.Constraints
import group.deny.highlight.HighlightParameter
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import androidx.viewbinding.ViewBinding

/**
 * 账户中心
 */
class WalletFragment : BaseFragment<ViewBinding>(), ScreenAutoTracker {

    /**
     * Created on first access, in onViewCreated or onResume, and scoped to this fragment through
     * ViewModelProvider, so configuration changes get the same instance back.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, WalletViewModel.WalletViewModelFactory()).get(
            WalletViewModel::class.java
        )
    }

    /**
     * Inflates without attaching to the container. Every later cast to FragmentWalletBinding
     * relies on this always returning that type.
     */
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
        // The dollar is escaped so Kotlin keeps the literal key $title instead of reading a string
        // template.
        properties.put("\$title", "wallet")
        return properties
    }

    override fun onResume() {
        super.onResume()
        // Requests a balance on each resume, including the return from screens this fragment
        // opens. BalanceActionFilter and BalanceActionMapper both ignore the value 1.
        viewModel.balanceRequests.onNext(1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base class types binding as ViewBinding, so the concrete type is recovered by a
        // cast.
        val binding = binding as FragmentWalletBinding
        val clickDispatcher = WalletClickDispatcher(this, 0)
        binding.toolbar.setNavigationOnClickListener(clickDispatcher)
        // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a
        // double tap acts once, not twice.
        disposables.add(
            binding.ivWalletHelp.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { balanceTip() })
        disposables.add(
            binding.btnTopUp.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                // Navigation is handed to checkWifi as a block instead of running directly; the
                // three rows below follow the same pattern.
                checkWifi {
                    val intent = PayActivity.createIntent(requireContext(), source = "wallet")
                    startActivity(intent)
                }
            })

        disposables.add(binding.llTopupHistory.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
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
        disposables.add(binding.llVouchersHistory.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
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
        disposables.add(binding.llMyUnlock.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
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
        // hide() exposes only the Observable side, so this subscriber cannot push into the
        // subject. observeOn moves setUpUser to the main thread because it writes views.
        val balanceSubject = viewModel.balanceSubject
        disposables.add(
            balanceSubject.hide()
                .observeOn(UiSchedulers.mainThread()).subscribe(this::setUpUser)
        )
    }

    private fun setUpUser(user: User) {
        val binding = binding as FragmentWalletBinding
        // With an id of zero or less nothing is written, and the views keep their earlier text.
        if (RepositoryProvider.getUserId() > 0) {
            binding.coinsValue.text = user.coins.toString()
            // The plural label is used only above one: 2 coins takes the plural string, while 1
            // and 0 both take the singular. Vouchers and gems follow the same rule.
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
        // A new popup is built on every help tap. Its parameter is passed as a provider lambda
        // rather than as a built object.
        val highlight = HighlightPopup(this)
        val popupProvider = {
            HighlightParameter().apply {
                highlightView = (binding as FragmentWalletBinding).ivWalletHelp
                tipsViewId = R.layout.pop_wallet_balance_tips_top
                // Cleared first, so only BottomToTop combined with EndToEnd remain, whatever
                // defaults the parameter started with.
                constraints.clear()
                constraints.addAll(
                    Constraints.BottomToTop.plus(
                        Constraints.EndToEnd
                    )
                )
                // Offsets are given in dp and converted to pixels: -5 dp in the second position,
                // -7 dp in the third, zero elsewhere.
                marginOffset = MarginOffset(0, DensityUtil.dpToPx(-5), DensityUtil.dpToPx(-7), 0)
            }
        }
        // Popups are only queued while the highlight has not been shown yet
        if (!highlight.isShowing) {
            highlight.setHighlightParameter(popupProvider)
        }
        highlight.enableHighlight(false)
        highlight.interceptBackPressed(true)
        highlight.show()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
