package app.framework.common.ui.reader_group

import android.widget.TextView
import com.novelwolf.app.R

class TooltipTextBinder(val prompt: String) : per.goweii.anylayer.d_2.b_2 {
    override fun a(layer: per.goweii.anylayer.d_2) {
        // If the layer has no tooltips_limit_time TextView, the prompt is not set.
        layer.e<TextView>(R.id.tooltips_limit_time)?.text = prompt
    }
}
