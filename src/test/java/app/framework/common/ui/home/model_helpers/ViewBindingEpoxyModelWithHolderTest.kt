/*
 * Checks that a model extending ViewBindingEpoxyModelWithHolder inflates its layout and runs its
 * bind block on the binding type given as the superclass's type argument. The test hangs an
 * EpoxyRecyclerView on a SimpleEpoxyController and sets one model with id 1. It then drains the
 * main looper and measures and lays out the list at 480 by 800, so a row view exists before the
 * bound text is read.
 */
package app.framework.common.ui.home.model_helpers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BookItemBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.SimpleEpoxyController
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewBindingEpoxyModelWithHolderTest {

    abstract class BookModel : ViewBindingEpoxyModelWithHolder<BookItemBinding>() {
        /**
         * This runs with the BookItemBinding as receiver. The test expects the text set here on
         * the view with id tv_book_name.
         */
        override fun BookItemBinding.bind() {
            bookName.text = "The Wolf"
        }
    }

    /**
     * Concrete model that supplies the layout to inflate, since the abstract BookModel gives none.
     */
    class BookModel_ : BookModel() {
        override fun getDefaultLayout() = R.layout.book_item
    }

    @Test
    fun aModelBindsThroughTheBindingItsSuperclassNames() {
        val context = RuntimeEnvironment.getApplication()
        // The app theme is set on the context before any row is inflated from it.
        context.setTheme(R.style.AppTheme)
        val list = EpoxyRecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val controller = SimpleEpoxyController()
        list.setController(controller)
        controller.setModels(listOf(BookModel_().id(1)))
        // Runs the pending main-looper work before measuring, so the model set above can reach the
        // list.
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val name = list.getChildAt(0).findViewById<TextView>(R.id.tv_book_name)
        assertEquals("The Wolf", name.text.toString())
    }
}
