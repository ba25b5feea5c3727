/*
 * Checks that LoadState.Error keeps a ResolvedErrorException's code and message, equalling a
 * Failure built from them, and gives code -1 for any other exception.
 */
package state

import com.elritix.common.exception.ResolvedErrorException
import org.junit.Assert.assertEquals
import org.junit.Test

class LoadStateTest {

    @Test
    fun anErrorKeepsTheServersCodeAndOthersGetMinusOne() {
        val resolved = LoadState.Error(ResolvedErrorException(3001, "no coins"))
        assertEquals(LoadState.Failure(3001, "no coins"), resolved)
        assertEquals("no coins", resolved.message)
        assertEquals(-1, LoadState.Error(IllegalStateException("down")).code)
    }
}
