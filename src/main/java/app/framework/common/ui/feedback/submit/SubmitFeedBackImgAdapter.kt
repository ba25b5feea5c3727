package app.framework.common.ui.feedback.submit

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.novelwolf.app.R

/**
 * The feedback's images (at most [MAX]) followed by the "add" cell while there is room; each image
 * has a remove button (item_feed_back_img_remove).
 */
class SubmitFeedBackImgAdapter : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_feed_back_img) {

    val addItem = AddItem()

    init {
        addData(addItem)
    }

    /** Puts [uri] before the add cell; the add cell leaves once [MAX] images are in. */
    fun addImage(uri: Uri) {
        addData(data.indexOf(addItem).coerceAtLeast(0), ImageItem(uri))
        if (data.count { it is ImageItem } >= MAX) remove(data.indexOf(addItem))
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val image = helper.getView<ImageView>(R.id.item_feed_back_img)
        when (item) {
            is ImageItem -> Glide.with(image).load(item.uri).into(image)
            else -> image.setImageResource(R.drawable.feedback_add_image)
        }
        helper.setVisible(R.id.item_feed_back_img_remove, item is ImageItem)
            .setVisible(R.id.item_feed_back_img_add, item !is ImageItem)
            .addOnClickListener(R.id.item_feed_back_img_remove)
    }

    class AddItem : MultiItemEntity

    class ImageItem(val uri: Uri) : MultiItemEntity

    companion object {
        const val MAX = 4
    }
}
