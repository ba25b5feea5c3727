/*
 * Exercises EmailLoginViewModel with no screen attached: submitEmail asks the StandInServer for a
 * code, and emailCodeLogin sends the address and a code back. Each test subscribes a test observer
 * to the subject it checks (codeSentSubject, loginSubject or errorSubject) and then waits up to 60
 * s, polling every 10 ms, for the value that the call must emit. Mailbox's code returns the code
 * that was mailed to an address.
 */
package app.framework.common.ui.login.email

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Email login: the code the server mailed signs the user in; a wrong code is an error. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    @get:Rule
    val standIn = StandInServer(signOut = true)
    @get:Rule
    val mail = Mailbox()

    @Test
    fun theMailedCodeSignsTheUserIn() {
        val model = EmailLoginViewModel.Factory().create(EmailLoginViewModel::class.java)
        val sent = model.codeSentSubject.test()
        model.submitEmail("reader@mail.example")
        // Exactly one code-sent value must arrive before the code can be read from the mailbox.
        sent.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValueCount(1)
        // Subscribed only after the code was sent, so it counts the login answer alone.
        val login = model.loginSubject.test()
        model.emailCodeLogin("reader@mail.example", mail.code("reader@mail.example"))
        login.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValueCount(1)
        // The store holds the account when the login answers: the shelf and history pulls that the sign-in queues read it at once.
        assertTrue(RepositoryProvider.isLoggedIn())
        assertEquals("reader@mail.example", RepositoryProvider.getCurrentUser()?.email)
    }

    @Test
    fun aWrongCodeIsReported() {
        val model = EmailLoginViewModel.Factory().create(EmailLoginViewModel::class.java)
        model.submitEmail("reader@mail.example")
        val errors = model.errorSubject.test()
        // "wrong" is not the mailed code, so exactly one error must be reported.
        model.emailCodeLogin("reader@mail.example", "wrong")
        errors.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValueCount(1)
    }

    @Test
    fun aRefusedCodeRequestKeepsTheServersWords() {
        val model = EmailLoginViewModel.Factory().create(EmailLoginViewModel::class.java)
        val errors = model.errorSubject.test()
        model.submitEmail("no-at-sign")
        errors.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        // The first error must keep the server's code and text unchanged as its code and desc.
        assertEquals(9064 to "INVALID EMAIL", errors.values()[0].let { it.code to it.desc })
    }
}
