package app.framework.common.ui.bookdetail.index

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import app.framework.common.ui.reader.ReaderActivity
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BookIndexFragmentTest {

  private lateinit var server: BackendServer

  @Before
  fun setUp() {
    server = BackendServer.start(0)
    NetworkConfig.baseUrl = server.baseUrl()
  }

  @After
  fun tearDown() = server.stop()

  private fun waitFor(condition: () -> Boolean) {
    repeat(100) {
      ShadowLooper.idleMainLooper()
      if (condition()) return
      Thread.sleep(30)
    }
  }

  @Test
  fun listsTheChaptersAndOpensTheTappedOneInTheReader() {
    val intent = Intent(RuntimeEnvironment.getApplication(), BookIndexActivity::class.java).putExtra("book_id", "101")
    val activity = Robolectric.buildActivity(BookIndexActivity::class.java, intent).setup().get()
    val list = activity.findViewById<ListView>(R.id.index_list)
    waitFor { list.adapter.count > 0 && activity.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
    assertEquals("The Lantern Keeper", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    assertEquals(4, list.adapter.count)

    list.performItemClick(null, 1, list.adapter.getItemId(1))
    val reader = shadowOf(activity).nextStartedActivity
    assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
    assertEquals(101002, reader.getIntExtra("chapter_id", 0))

    activity.findViewById<TextView>(R.id.btn_edit).performClick()
    assertEquals(101004, shadowOf(activity).nextStartedActivity.getIntExtra("chapter_id", 0))
  }
}
