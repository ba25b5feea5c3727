/*
 * Property delegate starting at 0 that tells the fragment, without the value, whenever an assigned
 * Int differs from the previous one.
 */
package app.framework.common.ui.upto

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DownloadValueObserver(private val fragment: UpToFragment<*>) :
    ObservableProperty<Int>(0) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int
    ) {
        if (oldValue != newValue) {
            fragment.onDownloadValueChanged()
        }
    }

}
