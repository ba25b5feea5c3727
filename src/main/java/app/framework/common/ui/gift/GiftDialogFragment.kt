package app.framework.common.ui.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.framework.common.ui.gift.reward.RewardFragment
import com.novelwolf.app.R
import domain.GiftPackItem

/**
 * The gifts a reader can send to a book, each with its price in coins: the picker
 * ([RewardFragment]) in a dialog. A sent gift is spent from the balance on the server and told to
 * the opening screen ([GiftCallback]) with the art to play.
 */
class GiftDialogFragment : DialogFragment() {

  companion object {
    fun newInstance(bookId: Int, items: ArrayList<GiftPackItem>) = GiftDialogFragment().apply {
      arguments = bundleOf("book_id" to bookId)
      this.items = items
    }
  }

  private var items: List<GiftPackItem> = emptyList()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      FrameLayout(inflater.context).apply { id = R.id.gift_dialog_container }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    dialog?.setTitle(R.string.detail_send_gift)
    if (savedInstanceState == null) {
      childFragmentManager.beginTransaction()
          .add(R.id.gift_dialog_container, RewardFragment.newInstance(requireArguments().getInt("book_id"), items))
          .commitNow()
    }
  }
}
