/*
 * Fills a popup layer's limited-time tooltip with the given prompt, doing nothing when the layout
 * lacks that view.
 */
package app.framework.common.ui.reader

import android.widget.TextView
import com.novelwolf.app.R

class PromptTextCallback(
    val prompt: String
) : per.goweii.anylayer.Layer.DataBinder {
    override fun bindData(layer: per.goweii.anylayer.Layer) {
        val view = layer.getView<TextView>(R.id.tooltips_limit_time)
        val textView = view as TextView?
        if (textView != null) {
            textView.setText(prompt)
        }
    }
}
