package app.framework.common.ui.bookdetail

import android.content.Intent
import android.view.View
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Signs a guest in on the test's server and waits until the server takes the app's session, and
 * it stays (work left by earlier tests may still write the session); [end] signs out.
 */
object GuestSession {

  private fun accepted() = runCatching {
    RepositoryProvider.store.network.api.getShieldList().subscribeOn(Schedulers.io()).blockingGet()
  }.isSuccess

  fun start(): User {
    // Work left running by earlier tests settles first: a request of theirs that the server
    // refuses as signed out ends the app's session (CoreStore resets on any expired token).
    repeat(50) {
      ShadowLooper.idleMainLooper()
      Thread.sleep(30)
    }
    var guest: User
    var tries = 0
    do {
      guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis() / 1000, "")
          .subscribeOn(Schedulers.io()).blockingGet()
      var waited = 0
      while (waited++ < 100 && !(RepositoryProvider.getUserId() == guest.id && accepted())) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(30)
      }
      Thread.sleep(300)
      ShadowLooper.idleMainLooper()
    } while (++tries < 5 && !(RepositoryProvider.getUserId() == guest.id && accepted()))
    return guest
  }

  fun end() {
    Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
  }
}

/** The detail screen of book [bookId] (the stand-in's "Orbit of Small Things"), once it shows the book. */
fun openDetail(bookId: String = "104"): BookDetailFragment {
  val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", bookId)
  val activity = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
  val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single()
  waitFor(60_000) { "Orbit of Small Things" in texts(fragment.requireView()) }
  return fragment
}

/** The view [id] in the detail list's first row that holds one (the list scrolled to it). */
fun detailView(fragment: BookDetailFragment, id: Int): View {
  val list = fragment.mBinding.bookDetailList
  return (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
    list.scrollToPosition(i)
    waitFor { list.findViewHolderForAdapterPosition(i) != null }
    list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<View>(id)
  }
}
