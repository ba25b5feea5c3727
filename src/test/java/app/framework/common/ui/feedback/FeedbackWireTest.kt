/*
 * A plain JUnit test, with no Robolectric runner, that calls the feedback API directly through
 * RemoteDataSource against the StandInServer rule. It registers a guest by uuid and sets its
 * token, posts a feedback with two multipart images, and reads it back from the user's list. It
 * then posts a reply and checks the thread that getFeedbackDetail returns.
 */
package app.framework.common.ui.feedback

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.RemoteDataSource
import com.elritix.data.network.model.AuthUuidModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** A feedback with its images goes up as multipart and comes back in my feedback and its thread. */
class FeedbackWireTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun sentFeedbackIsListedWithItsImageAndThread() {
        val network = RemoteDataSource(NetworkClientBuilder())
        // Every later call needs the token from this registration.
        network.setToken(network.api.autoRegister(AuthUuidModel(uuid = "feedback-test")).blockingGet().token)
        // Two parts under the same field name "feedback_image[]", named 1.jpg and 2.jpg, each
        // holding three bytes.
        val images = (1..2).map { MultipartBody.Part.createFormData("feedback_image[]", "$it.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())) }
        network.api.addFeedback("The page turns twice".toRequestBody("text/plain".toMediaType()), 0, 2, "14", images).blockingGet()

        // With one feedback sent, page 0 with a size of 15 is expected to hold exactly it.
        val mine = network.api.getMyFeedbackList(0, 15).blockingGet().single()
        assertEquals(2, mine.feedClass)
        assertEquals("The page turns twice", mine.feedContent)
        assertEquals(2, mine.images.size)
        // Nothing has answered it yet.
        assertFalse(mine.replied)

        // The reply targets the head's id and is sent with class 0.
        network.api.addFeedback("Still happens".toRequestBody("text/plain".toMediaType()), mine.id, 0, "14", emptyList()).blockingGet()
        val thread = network.api.getFeedbackDetail(mine.id).blockingGet()
        assertEquals(listOf("The page turns twice", "Still happens"), thread.map { it.feedContent })
        // The reply, sent with class 0, is expected to read back with class 2, the head's class.
        assertEquals(2, thread[1].feedClass)
        assertTrue(thread.all { it.fromUser })
    }
}
