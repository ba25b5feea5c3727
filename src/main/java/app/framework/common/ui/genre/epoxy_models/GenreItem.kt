/*
 * An Epoxy view for one genre card. Its props come through setters, and bind runs after they are
 * all set. bind loads the cover, shows the name, picks a background colour from a fixed palette by
 * realPos and sets the click handler. The inner layout is inflated and attached on first use.
 */
package app.framework.common.ui.genre.epoxy_models

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout

import image.ImageLoader

import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.novelwolf.app.R

import databinding.ItemGenreBinding
import model.Genre

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class GenreItem(context: Context) : FrameLayout(context, null, 0) {
    companion object {
        /**
         * Four colours are used in turn: realPos 5 gives 5 % 4 = 1, which is the second colour.
         */
        val colors =
            arrayListOf(
                Color.parseColor("#462F2C"),
                Color.parseColor("#3F6863"),
                Color.parseColor("#39566B"),
                Color.parseColor("#592652")
            )
    }

    @set:CallbackProp
    var listener: ((Genre) -> Unit)? = null

    @set:ModelProp
    lateinit var genre: Genre

    /**
     * This value also drives the two-column placement in GenreItemDecoration, through even and odd
     * values.
     */
    @set:ModelProp
    var realPos: Int = 0

    /**
     * Lazy, so the layout is inflated and added only once, however many times the view is rebound.
     */
    private val binding: ItemGenreBinding by lazy {
        val view = LayoutInflater.from(context).inflate(R.layout.item_genre, this, false)
        addView(view)
        ItemGenreBinding.bind(view)
    }

    @AfterPropsSet
    fun bind() {
        // Shows the loading placeholder if the cover fails to load, and cross-fades when the image
        // arrives.
        ImageLoader.with(binding.genreCover).load(genre.cover).error(R.drawable.ic_loading_book_list)
            .transition(DrawableTransitionOptions.withCrossFade()).into(binding.genreCover)

        binding.genreName.text = genre.name

        binding.genreBackground.setBackgroundColor(colors[realPos % colors.size])

        // The listener is read at click time, so while it is null a click does nothing.
        setOnClickListener {
            listener?.invoke(genre)
        }
    }
}
