/*
 * refresh returns the message marked read, with readStatus 1, and keeps its id, desc and the
 * showMore flag set on the original.
 */
package app.bookstore.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationMessageTest {

    @Test
    fun refreshMarksTheMessageReadAndKeepsItsFoldState() {
        val unread = NotificationMessage(id = 7, type = 1, title = "New chapter", desc = "Chapter 3 is out", readStatus = 0)
        // showMore is a mutable property outside the constructor, so the test sets it separately
        // to check that refresh carries it over.
        unread.showMore = true

        val read = NotificationMessage.refresh(unread)

        assertEquals(1, read.readStatus)
        assertEquals(7, read.id)
        assertEquals("Chapter 3 is out", read.desc)
        assertTrue(read.showMore)
    }
}
