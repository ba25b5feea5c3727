/*
 * Property delegate starting at 0 that passes each assigned Int to the fragment's hook only when
 * it differs from the previous value.
 */
package app.framework.common.ui.upto

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UpToValueObserver(private val fragment: UpToFragment<*>) :
    ObservableProperty<Int>(0) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int
    ) {
        if (oldValue != newValue) {
            fragment.onUpToValueChanged(newValue)
        }
    }

}
