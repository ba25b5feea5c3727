/*
 * Binds each recommended Book to a download_recommend_item row: its name goes into the text and
 * its cover URL is loaded into the image.
 */
package app.framework.common.ui.download.manage

import android.widget.ImageView
import app.bookstore.model.Book
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import image.ImageLoader

/** The books recommended under the empty download list. */
class DownloadListEmptyRecommendAdapter :
    BaseQuickAdapter<Book, BaseViewHolder>(R.layout.download_recommend_item) {

    override fun convert(helper: BaseViewHolder, item: Book) {
        helper.setText(R.id.download_recommend_name, item.name)
        // A book without a cover passes a null URL to the loader.
        ImageLoader.with(helper.itemView).load(item.cover?.url)
            .into(helper.getView<ImageView>(R.id.download_recommend_cover))
    }
}
