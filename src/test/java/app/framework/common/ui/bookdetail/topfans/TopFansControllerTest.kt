/*
 * Checks how TopFansController turns a list of FanRank values into Epoxy models and bound row
 * views, with no server involved. The test sets the data, idles the main looper so work queued
 * there has run, then creates and binds a holder for each adapter position by hand. It finally
 * reads the model classes and the text and visibility in each bound view.
 */
package app.framework.common.ui.bookdetail.topfans

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.FanRank
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TopFansControllerTest {

    /**
     * The first argument is rank * 10 and the name is "fan<rank>"; fan(7, 3, 2) gives 70, rank 7,
     * levelType 3, levelValue 2, and the two level values default to 0.
     */
    private fun fan(rank: Int, levelType: Int = 0, levelValue: Int = 0) =
        FanRank(rank * 10, rank, "", "fan$rank", levelType, levelValue)

    @Test
    fun firstThreeRanksFormThePodiumAndTheRestAreNumberedRowsWithTheirBadge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = TopFansController()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = controller.adapter
        }
        activity.setContentView(list)
        controller.setData(listOf(fan(1), fan(2), fan(3), fan(7, 3, 2), fan(12, 3, 4), fan(13, 1, 2)))
        // Idled so that anything setData queued on the main looper has run before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = controller.adapter
        val views = (0 until adapter.itemCount).map { position ->
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.itemView
        }

        val models = controller.adapter.copyOfModels
        // Six fans give four models: one podium model for ranks 1 to 3, then one row each for
        // ranks 7, 12 and 13.
        assertEquals(listOf(TopFansTopItemModel_::class.java, TopFansItemModel_::class.java,
            TopFansItemModel_::class.java, TopFansItemModel_::class.java), models.map { it.javaClass })
        val podium = views[0]
        assertEquals("fan2", podium.findViewById<TextView>(R.id.textView_fansName2).text)
        val rows = views.drop(1)
        // Rank numbers are shown with two digits, so rank 7 reads "07".
        assertEquals(listOf("07", "12", "13"), rows.map { it.findViewById<TextView>(R.id.fan_user_rank_num).text.toString() })
        // The badge shows for fans 7 and 12 (levelType 3) and is gone for fan 13 (levelType 1).
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.fan_user_level).visibility })
    }
}
