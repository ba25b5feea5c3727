/*
 * Runs the gift picker. The gift list comes from the arguments, and the balance is fetched once
 * when the view is created, as coins plus premium. pick marks a row and labels the button send or
 * get coins by comparing that balance with the gift's price. commit either opens the recharge page
 * or sends the gift, keeping the button disabled unless the call fails. On success it notifies the
 * nearest GiftCallback among its parent fragments, falling back to the activity, and dismisses the
 * dialog that holds it.
 */
package app.framework.common.ui.gift.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.resolveError
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SendGiftDialogBinding
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.payment.PayActivity
import com.novelwolf.app.R
import domain.GiftPackItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.ToastUtil
import util.Errors

/**
 * The gift picker of a book (argument `book_id`): the gifts with their prices and the reader's
 * balance (coins and vouchers). A picked gift the balance covers is sent; the server spends it and
 * the screen that opened the picker ([GiftCallback]) plays the animation.
 */
class RewardFragment : BaseFragment<SendGiftDialogBinding>() {

    companion object {
        fun newInstance(bookId: Int, gifts: List<GiftPackItem>) = RewardFragment().apply {
            // In the arguments, so the picker keeps its gifts when the screen is made again (a rotation).
            arguments = bundleOf("book_id" to bookId, "gifts" to ArrayList(gifts))
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val gifts: List<GiftPackItem> get() = requireArguments().getSerializable("gifts") as List<GiftPackItem>

    /**
     * Stays -1 until a row is picked; commit returns early while no gift sits at this index.
     */
    var selectedPosition = -1

    /**
     * Stays 0 until the balance arrives, so a gift picked before then counts as unaffordable
     * unless it costs 0.
     */
    var coinBalance = 0

    val giftAdapter = RewardGiftAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SendGiftDialogBinding.bind(inflater.inflate(R.layout.send_gift_dialog, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.giftList.layoutManager = LinearLayoutManager(requireContext())
        giftAdapter.setNewData(gifts)
        // Picking a gift (ListenerDispatcher's gift picker kind does the same once it builds).
        giftAdapter.setOnItemChildClickListener { _, _, position -> pick(position) }
        binding.giftList.adapter = giftAdapter
        binding.commitButton.setOnClickListener { commit() }
        addDisposable(RepositoryProvider.store.network.api.getUserBalance().resolveError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Premium counts toward the balance, so 100 coins and 50 premium give 150.
                coinBalance = it.coins + it.premium
                binding.giftBalance.text = getString(R.string.send_gift_balance, coinBalance)
            }, { ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it)) }))
    }

    private fun pick(position: Int) {
        selectedPosition = position
        giftAdapter.selectedIndex = position
        // Redraws every row so the previously selected one loses its mark.
        giftAdapter.notifyDataSetChanged()
        val affordable = coinBalance >= gifts[position].price
        binding.commitButton.text = getString(if (affordable) R.string.send_gift_dia else R.string.get_coins_dia)
        if (!affordable) ToastUtil.show(requireContext(), getString(R.string.insufficient_balance))
        // Enabled in both cases, because an unaffordable pick turns the button into the way to the
        // recharge page.
        binding.commitButton.isEnabled = true
    }

    private fun commit() {
        val gift = gifts.getOrNull(selectedPosition) ?: return
        // The balance is checked again here because it may have arrived after the pick.
        if (coinBalance < gift.price) {
            // "Get coins": the recharge page, which comes back here.
            startActivity(PayActivity.createIntent(requireContext(), autoBack = true, source = requireArguments().getInt("book_id").toString(), sourcePage = "gift"))
            return
        }
        // Walks up the parent chain (the dialog, then the screen that showed it) and takes the
        // first GiftCallback; if there is none, it tries the activity.
        val callback = generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<GiftCallback>()
            .firstOrNull() ?: activity as? GiftCallback
        val context = requireContext().applicationContext
        // Disabled while the request runs so a second tap cannot send the gift twice; it is
        // re-enabled only on failure, since success closes the dialog.
        binding.commitButton.isEnabled = false
        addDisposable(RepositoryProvider.store.network.api.rewardBook(requireArguments().getInt("book_id"), gift.id)
            .resolveError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The drawable id is passed as num, which GiftWallFragment hands on to the
                // animation helper.
                callback?.onGiftSuccess(R.drawable.ic_gift_sent)
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }, {
                binding.commitButton.isEnabled = true
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), it))
            }))
    }
}
