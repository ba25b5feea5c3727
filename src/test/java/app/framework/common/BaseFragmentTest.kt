/*
 * Checks that BaseFragment keeps its binding and disposables only as long as the fragment's view
 * exists. A Screen subclass is added with commitNow, and its binding root must be the fragment's
 * view. A PublishSubject subscription goes into disposables, and the fragment is removed. An event
 * sent after removal must not reach the subscriber, and viewBinding must be null.
 */
package app.framework.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import databinding.SplashFragBinding
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    class Screen : BaseFragment<SplashFragBinding>() {
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            SplashFragBinding.inflate(inflater, container, false)
    }

    @Test
    fun theBindingAndItsSubscriptionsLiveAsLongAsTheView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val screen = Screen()
        // commitNow runs the transaction synchronously, so requireView already has a view on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        assertSame(screen.requireView(), screen.binding.root)
        val clicks = PublishSubject.create<Int>()
        var seen = 0
        screen.disposables.add(clicks.subscribe { seen++ })
        clicks.onNext(1)

        // Removing the fragment destroys its view. The asserts below expect the base class then to
        // have disposed disposables and cleared viewBinding, so seen stays at 1 and the subject
        // has no observers left.
        activity.supportFragmentManager.beginTransaction().remove(screen).commitNow()
        clicks.onNext(2)
        assertEquals(1, seen)
        assertFalse(clicks.hasObservers())
        assertNull(screen.viewBinding)
    }
}
