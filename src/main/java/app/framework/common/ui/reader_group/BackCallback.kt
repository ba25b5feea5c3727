/*
 * Reacts to a Boolean value change; only a false-to-true change attaches the ad delegate to the
 * fragment and updates the chapter-end ad.
 */
package app.framework.common.ui.reader_group

import com.bumptech.glide.load.engine.bitmap_recycle.c_2
import kotlin.reflect.KProperty

class BackCallback(
    initialValue: Boolean,
    private val fragment: WelvaNoFragment
) : c_2<Boolean>(initialValue) {
    override fun a(oldValue: Boolean, newValue: Boolean, property: KProperty<*>) {
        if (!oldValue && newValue) {
            fragment.adDelegate.attach(fragment)
            fragment.updateChapterEndAd()
        }
    }
}
