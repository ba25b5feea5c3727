/*
 * Watches a Boolean flag for the reader fragment and acts only when it turns on. If no ad delegate
 * child fragment exists, one is created for the "chapter_end" slot, stored on the fragment with
 * the fragment as its callback, and added. Otherwise the fragment's current loading state is
 * passed back to onLoadingStateChanged.
 */
package app.framework.common.ui.reader

import group.deny.ad.admob.AdDelegateFragment
import kotlin.reflect.KProperty

class ReaderFragmentPropertyObserver(initialValue: Boolean, private val fragment: ReaderFragment) :
    com.bumptech.glide.load.engine.bitmap_recycle.c_2<Boolean>(initialValue) {
    override fun a(oldValue: Boolean, newValue: Boolean, property: KProperty<*>) {
        // Only reacts when the flag switches from false to true
        if (!oldValue && newValue) {
            // Looking up the tag first keeps a second AdDelegateFragment from being added, because
            // the add below uses the same tag.
            if (fragment.childFragmentManager.findFragmentByTag("AdDelegateFragment") == null) {
                val adFragment = AdDelegateFragment.newInstance(listOf("chapter_end"))
                fragment.mAdsFragment = adFragment
                adFragment.setCallback(fragment)
                fragment.childFragmentManager.beginTransaction()
                    .add(fragment.mAdsFragment, "AdDelegateFragment")
                    .commit()
            } else {
                fragment.onLoadingStateChanged(fragment.loadingState)
            }
        }
    }
}
