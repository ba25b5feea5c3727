package app.framework.common.ui.reader

import android.widget.TextView
import com.novelwolf.app.R

class PromptTextCallback(
    val prompt: String
) : per.goweii.anylayer.d_2.b_2 {
    override fun a(layer: per.goweii.anylayer.d_2) {
        // When the tooltips_limit_time view is not found, prompt is not shown.
        val view = layer.e(R.id.tooltips_limit_time)
        val textView = view as TextView?
        if (textView != null) {
            textView.setText(prompt)
        }
    }
}
