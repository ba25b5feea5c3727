/*
 * Drives the forgot-password flow end to end against StandInServer, with Mailbox supplying each
 * mailed code. The reader first signs in with an email code through EmailLoginViewModel.
 * BindEmailViewModel then sends a "retrieve_pass" code to the same address, checks it and sets the
 * new password. Each step attaches a test observer before the call that emits, then waits up to 60
 * seconds in 10 ms sleeps.
 */
package app.framework.common.ui.settings.email.bindemail

import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.login.email.EmailLoginViewModel
import app.framework.common.ui.settings.email.EmailState
import app.framework.common.ui.waitFor
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Forgot password: a mailed code is checked, then sets a new password for that address. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @get:Rule
    val standIn = StandInServer(signOut = true)
    @get:Rule
    val mail = Mailbox()

    @Test
    fun theCheckedCodeSetsANewPassword() {
        val email = "reader@mail.example"
        val login = EmailLoginViewModel.Factory().create(EmailLoginViewModel::class.java)
        val sent = login.codeSentSubject.test()
        login.submitEmail(email)
        sent.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        val signedIn = login.loginSubject.test()
        login.emailCodeLogin(email, mail.code(email))
        signedIn.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValueCount(1)

        val model = BindEmailViewModel.Factory().create(BindEmailViewModel::class.java)
        val codes = model.sendCodeResult.test()
        model.sendEmailCode(email, "retrieve_pass")
        codes.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValueCount(1)
        // Errors are collected from here on, so a failed code check can be reported with its own
        // exception rather than only as a state mismatch.
        val errors = model.errorResult.test()
        model.verifyEmailCode(email, "retrieve_pass", mail.code(email))
        waitFor { model.emailState.value == EmailState.SET_PWD }
        // If the state never reached SET_PWD, rethrowing the first error gives the server's reason
        // for the failure.
        if (errors.valueCount() > 0) throw errors.values()[0]
        assertEquals(EmailState.SET_PWD, model.emailState.value)
        val done = model.setPwdResult.test()
        // The code is read from the mailbox again and sent with the new password, so the code
        // checked above must still be accepted for this call.
        model.setEmailPass(email, mail.code(email), "secret12", "retrieve_pass")
        // A single true on setPwdResult means the password was set.
        done.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000).assertValue(true)
    }
}
