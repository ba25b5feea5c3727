/*
 * Pushes the view model's unlockedIds and allUnlocked flag into mAdapter; the Unit argument is
 * ignored.
 */
package app.framework.common.ui.reader

class SubscribeIdsHandler(private val fragment: ReaderFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        val (ids, allUnlocked) = fragment.viewModel.let { Pair(it.unlockedIds, it.allUnlocked) }
        fragment.mAdapter.update(ids, allUnlocked)
    }
}
