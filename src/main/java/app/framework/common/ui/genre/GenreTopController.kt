/*
 * Builds one top-bar model per genre group, keyed by its index, and gives each the shared selected
 * position and listener. setGroups and setSelect each store their value and then ask for a
 * rebuild, so they can be called in either order and the latest values are used.
 */
package app.framework.common.ui.genre

import app.framework.common.ui.genre.epoxy_models.GenreTopItemModel_
import com.airbnb.epoxy.EpoxyController
import model.GenreGroup

/**
 * The genre tab's top bar: one entry per group, the selected one marked.
 */
class GenreTopController : EpoxyController() {

    var listener: ((GenreGroup, Int) -> Unit)? = null
    private var groups: List<GenreGroup> = emptyList()
    private var selectPos = 0

    fun setGroups(groups: List<GenreGroup>) {
        this.groups = groups
        requestModelBuild()
    }

    fun setSelect(pos: Int) {
        selectPos = pos
        requestModelBuild()
    }

    override fun buildModels() {
        groups.forEachIndexed { index, group ->
            GenreTopItemModel_().group(group).realPos(index).selectPos(selectPos).listener(listener)
                .id("top", index.toLong()).addTo(this)
        }
    }
}
