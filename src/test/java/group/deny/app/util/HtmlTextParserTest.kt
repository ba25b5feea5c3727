/*
 * Checks that HtmlTextParser strips anchor tags down to their text, puts a clickable span over
 * each link, and hands the raw href to its listener on a click instead of opening it.
 */
package group.deny.app.util

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HtmlTextParserTest {

    @Test
    fun linksReportTheirUrlInsteadOfOpeningIt() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<String>()
        val parser = HtmlTextParser("Read the <a href=\"https://a.test/p\">Policy</a> and <a href=\"t\">Terms</a>.").apply {
            parse()
            listener = object : HtmlTextParser.OnLinkClickListener {
                override fun onLinkClick(url: String) {
                    clicked += url
                }
            }
        }
        val text = parser.build(context, 0) as Spanned
        assertEquals("Read the Policy and Terms.", text.toString())
        // getSpans promises no order, so the spans are sorted by start; the first is expected over
        // "Policy" and the second over "Terms".
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("Policy", "Terms"), spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        // Any TextView serves as the clicked view. The expected values are the href strings as
        // written, the relative "t" included.
        spans.forEach { it.onClick(TextView(context)) }
        assertEquals(listOf("https://a.test/p", "t"), clicked)
    }
}
