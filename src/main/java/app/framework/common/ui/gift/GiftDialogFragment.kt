package app.framework.common.ui.gift

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.activity.resolveError
import app.framework.common.injection.RepositoryProvider
import com.novelwolf.app.R
import domain.GiftPackItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import util.ToastUtil

/**
 * The gifts a reader can send to a book, each with its price in coins. A sent gift is spent from
 * the balance on the server and told to the opening screen ([GiftCallback]) with the art to play.
 */
class GiftDialogFragment : DialogFragment() {

  companion object {
    fun newInstance(bookId: Int, items: ArrayList<GiftPackItem>) = GiftDialogFragment().apply {
      arguments = bundleOf("book_id" to bookId)
      this.items = items
    }
  }

  private val disposables = CompositeDisposable()

  private var items: List<GiftPackItem> = emptyList()

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val names = items.map { getString(R.string.gift_item, it.name, it.price) }.toTypedArray()
    return AlertDialog.Builder(requireContext())
        .setTitle(R.string.detail_send_gift)
        .setItems(names) { _, which -> send(items[which]) }
        .create()
  }

  private fun send(item: GiftPackItem) {
    val callback = (parentFragment ?: activity) as? GiftCallback
    val context = requireContext().applicationContext
    disposables.add(RepositoryProvider.store.network.api.rewardBook(requireArguments().getInt("book_id"), item.id)
        .resolveError()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ callback?.onGiftSuccess(R.drawable.ic_gift_sent) }, { ToastUtil.show(context, it.message) }))
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.dispose()
  }
}
