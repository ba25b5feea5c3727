/*
 * An Epoxy model that binds a genre group's header, with its name and a top margin set on the root
 * view.
 */
package app.framework.common.ui.genre.epoxy_models

import android.view.ViewGroup

import androidx.core.view.updateLayoutParams

import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder

import com.airbnb.epoxy.EpoxyAttribute

import databinding.ItemGenreTitleBinding
import model.GenreGroup

abstract class GenreTitleItem : ViewBindingEpoxyModelWithHolder<ItemGenreTitleBinding>() {
    @EpoxyAttribute
    var topMargin: Int = 0

    @EpoxyAttribute
    lateinit var group: GenreGroup

    override fun ItemGenreTitleBinding.bind() {
        // The margin is written on every bind, so a recycled view that had a larger margin is set
        // back to this model's value.
        root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = this@GenreTitleItem.topMargin
        }
        genreTitle.text = group.name
    }
}
