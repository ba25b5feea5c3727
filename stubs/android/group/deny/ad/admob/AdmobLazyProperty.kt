// Stand-in for the app's AdMob module (group.deny.ad.admob, over Google Mobile Ads, which can't run
// here): the property that gives a screen its ad delegate, one per screen, made on first use.
package group.deny.ad.admob

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AdmobLazyProperty(private val fragment: Fragment) : ReadOnlyProperty<Any?, AdDelegateFragment> {
    private val delegate by lazy { AdDelegateFragment() }

    override fun getValue(thisRef: Any?, property: KProperty<*>): AdDelegateFragment = delegate
}
