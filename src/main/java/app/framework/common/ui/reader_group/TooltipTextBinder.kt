/*
 * Writes the prompt into the layer's tooltips_limit_time text view, skipping it when the layer
 * lacks that view.
 */
package app.framework.common.ui.reader_group

import android.widget.TextView
import com.novelwolf.app.R

class TooltipTextBinder(val prompt: String) : per.goweii.anylayer.Layer.DataBinder {
    override fun bindData(layer: per.goweii.anylayer.Layer) {
        layer.getView<TextView>(R.id.tooltips_limit_time)?.text = prompt
    }
}
