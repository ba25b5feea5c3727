/*
 * Checks the client that NetworkClientBuilder makes, called through RemoteDataSource, against a
 * socket server that answers once. serveOnce records the request's head lines in head and replies
 * with fixed JSON and a Date header one hour ahead. The test then checks the request line, the
 * bearer token and X-Install-Id headers, the snake_case fields mapped onto the auth model, and the
 * time offset the client worked out from Date. reset puts NetworkConfig.baseUrl back after each
 * test, because that value is global.
 */
package com.elritix.common.network

import com.elritix.data.network.RemoteDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread

class NetworkClientBuilderTest {

    private val head = mutableListOf<String>()

    /** Answers one request with [body] and a `Date` header one hour ahead, keeping its head lines. */
    private fun serveOnce(server: ServerSocket, body: String): Thread = thread {
        server.accept().use { socket ->
            val reader = socket.getInputStream().bufferedReader()
            // Reads lines until the blank one that ends the head. The body is never read, since
            // only the headers are checked.
            generateSequence { reader.readLine() }.takeWhile { it.isNotEmpty() }.toCollection(head)
            // The HTTP date format in GMT, with Locale.US so that day and month names are in
            // English.
            val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("GMT") }
                .format(Date(System.currentTimeMillis() + 3_600_000L))
            val bytes = body.toByteArray()
            socket.getOutputStream().apply {
                // An exact Content-Length with Connection: close lets the client read the whole
                // body and lets the socket end after one exchange.
                write("HTTP/1.1 200 OK\r\nDate: $date\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
                write(bytes)
                flush()
            }
        }
    }

    @After
    fun reset() {
        NetworkConfig.baseUrl = "http://localhost:18080/"
    }

    @Test
    fun callGoesToTheSetBaseUrlWithSettingsAndTokenAndReadsSnakeCaseAndServerTime() {
        val server = ServerSocket(0)
        val serving = serveOnce(server, """{"token":"abc","user":{"uid":7,"vip_expired_time":99,"is_new_user":true}}""")
        val network = RemoteDataSource(NetworkClientBuilder())
        // This is set after RemoteDataSource is built, so the request only reaches this port if
        // the base URL is read when the call is made.
        NetworkConfig.baseUrl = "http://localhost:${server.localPort}/"
        NetworkConfig.installId = "install-1"
        network.setToken("t0k")

        val auth = network.api.loginWithEmailCode("a@b.c", "1234").blockingGet()
        serving.join()
        server.close()

        assertEquals("POST /v1/user.emailCodeLogin HTTP/1.1", head.first())
        assertTrue(head.contains("Authorization: Bearer t0k"))
        assertTrue(head.contains("X-Install-Id: install-1"))
        assertEquals("abc", auth.token)
        assertEquals(7, auth.user.uid)
        assertEquals(99L, auth.user.vipExpiredTime)
        assertTrue(auth.user.isNewUser)
        // The Date header is 3600 s ahead, and the range allows up to ten seconds for the time
        // between writing the header and reading it.
        assertTrue(network.client.serverTime.timeDiff in 3590L..3600L)
    }
}
