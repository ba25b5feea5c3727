/*
 * Tests AuthDataRepository's email-code login, logout and device guest login against the
 * StandInServer, with a fixed install id set before the CoreStore is made. Room calls go through
 * onWorker. The mailed code is taken from what the server prints to standard out. The saved row in
 * the state table shows whether a login was persisted, and that a logout or a failed login left
 * nothing behind.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var repository: AuthDataRepository

    @Before
    fun start() {
        NetworkConfig.installId = "device-j4"
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        repository = AuthDataRepository(store)
    }


    /** The app subscribes on a worker: Room refuses the main thread. */
    private fun <T> Single<T>.onWorker(): T = subscribeOn(Schedulers.io()).blockingGet()

    /**
     * Optional wraps the row, which may be null, because an RxJava Single cannot emit null;
     * orElse(null) unwraps it again.
     */
    private fun savedUser() = Single.fromCallable { java.util.Optional.ofNullable(store.database.provider.db.stateDao().getState()) }
        .onWorker().orElse(null)

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms and fails with "timed out" after 5 s.
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The stand-in server prints the code it mails. */
    private fun mailedCode(email: String): String {
        val out = System.out
        val printed = ByteArrayOutputStream()
        // An autoflushing stream captures what the server prints while the code is sent. The
        // finally restores System.out even if the send fails.
        System.setOut(PrintStream(printed, true))
        try {
            repository.sendNoLoginCode(email, "login").onWorker()
        } finally {
            System.setOut(out)
        }
        // !! fails the test if no printed line names this email.
        return Regex("email code for $email: (\\d+)").find(printed.toString())!!.groupValues[1]
    }

    @Test
    fun logsInByEmailCodeAndOutAgain() {
        val email = "reader@example.com"
        assertTrue(repository.emailCodeLogin(email, mailedCode(email)).onWorker())
        // The user id can be set after the login Single returns, so the test waits for it.
        waitFor { store.getUserId() != 0 }
        assertEquals(6, savedUser()!!.lastLoginType)

        // Once logout completes, the id is back to 0 and the saved row is gone.
        repository.logout().blockingAwait()
        assertEquals(0, store.getUserId())
        assertNull(savedUser())
    }

    @Test
    fun aWrongEmailCodeSignsNobodyIn() {
        val email = "reader@example.com"
        mailedCode(email)
        // The regex only extracts digits, so a code ending in x cannot equal the mailed one, and
        // the login must fail.
        assertTrue(runCatching { repository.emailCodeLogin(email, "000000x").onWorker() }.isFailure)
        assertNull(savedUser())
    }

    @Test
    fun aGuestAccountBelongsToTheDevice() {
        // The first argument is the current time in seconds.
        val guest = repository.loginWithUUID(System.currentTimeMillis() / 1000, "").onWorker()
        assertNotEquals(0, guest.id)
        // The store holds the guest once the login returns (screens told of it read it at once).
        assertEquals(guest.id, store.getUserId())
        // A second guest login from the same install id must give back the same account id.
        assertEquals(guest.id, repository.loginWithUUID(System.currentTimeMillis() / 1000, "").onWorker().id)
    }
}
