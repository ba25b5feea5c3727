/*
 * Copies the view model's subscribed ids into the adapter's unlocked set and sets its all-unlocked
 * flag; ids are only added, never removed.
 */
package app.framework.common.ui.reader_group

internal class SubscribeIdsHandler(private val fragment: WelvaNoFragment) :
    (Unit) -> Unit {
    override fun invoke(it: Unit) {
        val (ids, isSubscribed) = fragment.bookReaderViewModel.run {
            subscribedIds to isSubscribed
        }
        fragment.mAdapter.run {
            unlockedIds.addAll(ids)
            allUnlocked = isSubscribed
        }
    }
}
