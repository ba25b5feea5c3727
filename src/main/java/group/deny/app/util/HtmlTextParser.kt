package group.deny.app.util

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * Turns an HTML text into styled text whose links report their URL to [listener] instead of
 * opening it.
 */
class HtmlTextParser(private val html: String) {

    interface OnLinkClickListener {
        fun onLinkClick(url: String)
    }

    var listener: OnLinkClickListener? = null

    private var parsed: Spanned? = null

    fun parse() {
        parsed = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * The parsed text with each link made clickable; a non-zero [linkColor] colours the links,
     * zero keeps the view's link colour.
     */
    fun build(context: Context, linkColor: Int): CharSequence {
        val text = SpannableStringBuilder(parsed ?: Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val url = span.url
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onLinkClick(url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (linkColor != 0) ds.color = linkColor
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
