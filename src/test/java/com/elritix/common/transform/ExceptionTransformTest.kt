/*
 * Checks how ExceptionTransform and its Single and Completable resolvers turn failures into
 * ResolvedErrorException codes. An HTTP error with a JSON body keeps that body's code and message
 * along with the status. An IOException becomes -1, a JsonDataException -4, and another exception
 * or a non-JSON error body -2. A second test registers an expired callback before three errors are
 * resolved, and disposes of it afterwards.
 */
package com.elritix.common.transform

import app.bookstore.model.ApiWrapper
import com.elritix.common.exception.ResolvedErrorException
import com.squareup.moshi.JsonDataException
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class ExceptionTransformTest {

    private fun httpError(status: Int, body: String) =
        HttpException(Response.error<Any>(status, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun errorsResolveToCodesThroughTheResolvers() {
        val single = Single.error<Any>(httpError(400, """{"code":1004,"message":"NO SUCH BOOK"}"""))
            .compose(SingleErrorResolver()).test()
        val resolved = single.errors().single() as ResolvedErrorException
        // 1004 comes from the error body and 400 from the response status.
        assertEquals(listOf(1004, 400), listOf(resolved.code, resolved.status))
        assertEquals("NO SUCH BOOK", resolved.message)

        val completable = Completable.error(IOException("refused")).compose(CompletableErrorResolver()).test()
        val offline = completable.errors().single() as ResolvedErrorException
        assertEquals(-1, offline.code)
        assertEquals("SERVER CONNECTION FAILED", offline.message)

        assertEquals(-4, ExceptionTransform.toResolvedError(JsonDataException("bad")).code)
        assertEquals(-2, ExceptionTransform.toResolvedError(IllegalStateException("x")).code)
        assertEquals(-2, ExceptionTransform.toResolvedError(httpError(502, "not json")).code)
    }

    @Test
    fun sessionCodesReachTheExpiredCallbackOncePerWindow() {
        // A synchronized list, because the callback adds from a worker thread while the test
        // thread reads.
        val seen = java.util.Collections.synchronizedList(mutableListOf<ApiWrapper>())
        val disposable = ExceptionTransform.registerExpiredCallback { seen.add(it) }
        // Three errors are resolved in a row, and only 5004 is expected in seen: 5005 comes right
        // behind it and 5002 comes with status 400.
        ExceptionTransform.toResolvedError(httpError(401, """{"code":5004,"message":"TOKEN EXPIRED"}"""))
        ExceptionTransform.toResolvedError(httpError(401, """{"code":5005,"message":"KICKED"}"""))
        ExceptionTransform.toResolvedError(httpError(400, """{"code":5002,"message":"NOT SESSION"}"""))
        // The callback runs on a worker: the first comes, a second would come alongside.
        val end = System.currentTimeMillis() + 60_000
        // Waits up to 60 s for the first delivery.
        while (seen.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        // The extra 200 ms gives any second delivery time to land in seen before the assert.
        Thread.sleep(200)
        disposable.dispose()

        assertEquals(listOf(ApiWrapper(5004, "TOKEN EXPIRED")), seen)
    }
}
