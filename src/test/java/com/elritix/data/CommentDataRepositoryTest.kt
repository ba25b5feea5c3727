package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.comment.CommentDataRepository
import com.elritix.data.network.ApiService
import com.elritix.data.network.model.AuthUuidModel
import com.elritix.data.comment.CommentStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommentDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun writesLikesListsAndDeletesAComment() {
        val client = NetworkClientBuilder()
        // The token is set on the client before the client is handed to CommentStore.
        client.token = client.create(ApiService::class.java)
            .autoRegister(AuthUuidModel("device-1", 1L, "hash")).blockingGet().token
        val comments = CommentDataRepository(CommentStore(RuntimeEnvironment.getApplication(), client))

        assertEquals(0, comments.postComment(0, "A fine first chapter", 1, 101, 0).blockingGet().code)
        // A note on a chapter's paragraph is not one of the book's own comments (chapter 0).
        comments.postComment(101001, "A note on a line", 1, 101, 2).blockingGet()
        // single() fails the test if the chapter note also came back in the book's list.
        val written = comments.annotatedGet(101, 0, 1, 1, 0, 0).blockingGet().list.single()
        assertEquals("A fine first chapter", written.content)

        comments.likeComment(written.id, true).blockingGet()
        val liked = comments.annotatedGet(101, 0, 1, 1, 0, 0).blockingGet().list.single()
        assertEquals(1, liked.likeCount)
        // One like shows both as a count of 1 and as the caller's own liked flag.
        assertEquals(true, liked.isLiked())

        comments.delete(written.id).blockingGet()
        // After the delete the list's total is 0, not just its page empty.
        assertEquals(0, comments.annotatedGet(101, 0, 1, 1, 0, 0).blockingGet().total)
    }
}
