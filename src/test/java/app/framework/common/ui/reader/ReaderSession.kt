package app.framework.common.ui.reader

import android.content.Intent
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.waitFor
import app.framework.common.ui.reader_group.WelvaNoFragment
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A guest session of the app's store for the reader's tests, ended after each test. */
object ReaderSession {

    /**
     * Signs a new guest in (replacing any earlier session), waits until the store holds it, and has the
     * reader read through that store.
     */
    fun signIn() {
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val before = RepositoryProvider.store.token
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis() / 1000, "")
            .subscribeOn(Schedulers.io()).blockingGet()
        waitFor { RepositoryProvider.getUserId() == guest.id && RepositoryProvider.store.token.let { it != null && it != before } }
        assertTrue("not signed in", RepositoryProvider.getUserId() == guest.id)
    }

    /** Opens the reader on [bookId] at [chapterId] (0: where it was left) as the app does, and gives its fragment. */
    fun open(bookId: Int, chapterId: Int = 0): WelvaNoFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", bookId)
            .putExtra("chapter_id", chapterId).putExtra("source", "test")
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
    }

    /** Ends the session, so later tests start signed out. */
    fun signOut() {
        if (RepositoryProvider.initialized) {
            Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
        }
    }
}
