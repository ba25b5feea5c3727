/*
 * Binds each tag string in the list into the tag text view of one item_book_detail_tag row.
 */
package app.framework.common.ui.bookdetail.tag

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R

class BookDetailTagAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_book_detail_tag) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tag,item)
    }
}
