package app.framework.common.ui.genre

import app.framework.common.ui.genre.epoxy_models.GenreItemModel_
import app.framework.common.ui.genre.epoxy_models.GenreTitleItem_
import com.airbnb.epoxy.EpoxyController
import model.Genre
import model.GenreGroup
import util.DensityUtil

/**
 * The genre grid: each group's title across the row, then its genres two to a row. [topMap] gives
 * the position of each group's title, [topMap2] the group of each position, so the top bar and the
 * grid can follow each other.
 */
class GenreController : EpoxyController() {

    var listener: ((Genre) -> Unit)? = null
    private var groups: List<GenreGroup> = emptyList()
    val topMap = HashMap<Int, Int>()
    val topMap2 = HashMap<Int, Int>()

    init {
        spanCount = 2
    }

    fun setGroups(groups: List<GenreGroup>) {
        this.groups = groups
        requestModelBuild()
    }

    override fun buildModels() {
        topMap.clear()
        topMap2.clear()
        var position = 0
        groups.forEachIndexed { groupIndex, group ->
            topMap[groupIndex] = position
            topMap2[position++] = groupIndex
            GenreTitleItem_().apply {
                topMargin = if (groupIndex == 0) 0 else DensityUtil.dpToPx(16)
                this.group = group
            }.id("title", groupIndex.toLong()).addTo(this)
            group.genres.forEachIndexed { index, genre ->
                topMap2[position++] = groupIndex
                GenreItemModel_().genre(genre).realPos(index).listener(listener)
                    .id("genre", genre.id.toLong()).addTo(this)
            }
        }
    }

    companion object {
        /** Rows that don't set their own width take the whole row. */
        @JvmStatic
        fun spanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount
    }
}
