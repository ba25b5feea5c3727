/*
 * Footer that shows purchase tips: a title, three content paragraphs and a help line whose
 * embedded link opens FeedBackActivity. Nothing is inflated until setupTips runs, because that is
 * the first access to the lazy binding. HtmlTextParser turns the help string into styled text, and
 * a TextLayoutHolder receives touches on that text view so link taps can be handled.
 */
package app.framework.common.ui.payment.epoxy_models

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.framework.common.ui.help.FeedBackActivity
import com.novelwolf.app.R
import app.binding.PaymentFooterBinding
import decor.TextLayoutHolder
import group.deny.app.util.HtmlTextParser

class PaymentFooter @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, 0) {

    private val binding: PaymentFooterBinding by lazy { createBinding() }

    private fun createBinding(): PaymentFooterBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.item_google_play_tips, this, false)
        addView(view)
        return PaymentFooterBinding.bind(view)
    }

    fun setupTips() {
        binding.title.text = resources.getString(R.string.purchase_tips_title)
        binding.content.text = resources.getString(R.string.purchase_tips_content)
        binding.contentTwo.text = resources.getString(R.string.purchase_tips_content_two)
        binding.contentThree.text = resources.getString(R.string.purchase_tips_content_three)

        // parse runs before build below; the link listener ignores the url it receives and starts
        // FeedBackActivity for every link.
        val htmlTextParser = HtmlTextParser(resources.getString(R.string.purchase_tips_help)).apply {
            parse()
            listener = object : HtmlTextParser.OnLinkClickListener {
                override fun onLinkClick(url: String) {
                    val context = this@PaymentFooter.context
                    context.startActivity(Intent(context, FeedBackActivity::class.java))
                }
            }
        }


        binding.gpSkuTipHelp.run {
            // build takes the footer's context and a zero argument, producing the styled text from
            // the already-parsed string.
            text = htmlTextParser.build(this@PaymentFooter.context, 0)
            val textLayoutHolder = TextLayoutHolder(this)
            // Every touch on the help text goes to textLayoutHolder, and its return value is what
            // this listener reports as handled.
            setOnTouchListener { _, event -> textLayoutHolder.onTouchEvent(event) }
        }
    }
}
