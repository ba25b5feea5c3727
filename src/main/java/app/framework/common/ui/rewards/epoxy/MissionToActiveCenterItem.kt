/*
 * A clickable row that inflates a fixed layout. setup attaches a ClickActionListener, built with
 * this view, to the root of that layout.
 */
package app.framework.common.ui.rewards.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.binding.SimpleLinearBinding
import app.framework.common.ui.bookdetail.ClickActionListener

import com.novelwolf.app.R

class MissionToActiveCenterItem @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, defaultValue) {
    var toActiveCenterListener: (() -> Unit)? = null
    /**
     * The binding is lazy and is first read in setup, so the layout is only inflated and added
     * once setup runs.
     */
    private val binding: SimpleLinearBinding by lazy {
        SimpleLinearBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_mission_to_active_center_layout,
                this,
                false
            ).also {
                addView(it)
            }
        )
    }

    companion object {
        private const val defaultValue = 0
    }

    @SuppressLint("SetTextI18n")
    fun setup() {
        binding.root.setOnClickListener(ClickActionListener(this, 26))
    }
}
