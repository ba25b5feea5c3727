/*
 * An Epoxy view for one group tab in the top bar. It shows the group name and marks the tab as
 * selected when selectPos matches realPos. A click reports the group and its position to the
 * listener.
 */
package app.framework.common.ui.genre.epoxy_models

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.novelwolf.app.R

import databinding.ItemGenreTopBinding
import model.GenreGroup

class GenreTopItem(context: Context) : FrameLayout(context, null, 0) {
    companion object {
        const val DEFAULT_POS = 0
    }

    @set:CallbackProp
    var listener: ((GenreGroup, Int) -> Unit)? = null

    @set:ModelProp
    lateinit var group: GenreGroup

    @set:ModelProp
    var realPos: Int = 0

    @set:ModelProp
    var selectPos: Int = 0

    private val binding: ItemGenreTopBinding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.item_genre_top, this, false)
        addView(view)
        ItemGenreTopBinding.bind(view)
    }

    @AfterPropsSet
    fun bind() {
        binding.genreTopName.text = group.name
        // For example, selectPos 2 and realPos 2 selects this tab, and every other tab is
        // deselected on bind.
        binding.genreTopName.isSelected = selectPos == realPos

        setOnClickListener {
            // A group whose name equals the home-recommend string resource ignores clicks.
            if (group.name != context.getString(R.string.sidebar_home_recommend)) listener?.invoke(group, realPos)
        }
    }
}
