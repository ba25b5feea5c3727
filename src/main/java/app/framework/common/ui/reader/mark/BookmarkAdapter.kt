/*
 * Binds BookmarkItem rows, showing the chapter title, the trimmed mark description and the mark
 * time formatted with a resource pattern. The description color follows nightMode, and the divider
 * background follows lineHighlighted. Both flags are read at bind time, so a change affects only
 * rows bound afterwards.
 */
package app.framework.common.ui.reader.mark

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.novelwolf.app.R
import group.deny.reader.config.OptionConfig
import app.bookstore.model.BookmarkItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BookmarkAdapter(optionConfig: OptionConfig) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_book_mark) {
    var lineHighlighted = false
    var nightMode = false

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a BookmarkItem; any other type throws ClassCastException here.
        val data = item as BookmarkItem
        helper.setText(R.id.title, data.chapterTitle)
            .setText(R.id.desc,
                data.markDesc.trim())
            .setText(R.id.time,
                SimpleDateFormat(
                    mContext.resources.getString(R.string.datetime_format_minute),
                    Locale.getDefault()
                ).format(
                    Calendar.getInstance().apply {
                        // markTime is used as epoch milliseconds and formatted in the default
                        // locale; a new formatter is created for each row.
                        timeInMillis = data.markTime
                    }.time
                ))
            .setTextColor(
                R.id.desc,
                if (nightMode) {
                    // Night mode picks the lighter text color for the description.
                    ContextCompat.getColor(mContext, R.color.color_A3A1A6)
                } else {
                    ContextCompat.getColor(mContext, R.color.color_22162E)
                })
            .setBackgroundRes(
                R.id.line,
                if (lineHighlighted) {
                    // The highlighted divider uses the solid color; otherwise the other divider
                    // color is used.
                    R.color.color_EDEDED
                } else {
                    R.color.color_1Afff
                })
    }
}
