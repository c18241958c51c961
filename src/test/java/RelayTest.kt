/*
 * Starts the relay program in a child JVM, with system properties for its mode and ports, and
 * talks to it over loopback sockets. In client mode the near peer is the browser and the far peer
 * the tunnel server. In server mode the far peer is the proxy. The byte tables check that each
 * byte arrives negated in both directions. relay opens the far listener, running starts the child
 * and later destroys it, and connect waits until the child is listening.
 */
import java.io.Closeable
import java.io.IOException
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import utils.IOUtils

class RelayTest {

    private val plain = ByteArray(256) { it.toByte() }
    private val negated = ByteArray(256) { (-it.toByte()).toByte() }

    @Test
    fun clientModeNegatesBothWaysAndClosesOnceBothPeersHaveClosed() = relay(true, plain, negated) { browser, tunnel ->
        browser.shutdownOutput()
        // Here the browser has half-closed and the tunnel has closed. End of stream on the browser
        // then shows that main closed its side once both peers had finished.
        tunnel.close()
        assertEquals(-1, browser.getInputStream().read())
    }

    @Test
    fun serverModeNegatesBothWays() = relay(false, negated, plain)

    @Test
    fun serverModeClosesTheNearPeerWhenTheProxyRefuses() = running(false, ServerSocket(0).use { it.localPort }) { port ->
        assertEquals(-1, connect(port).apply { soTimeout = 5000 }.getInputStream().read())
    }

    @Test
    fun closeGoesOnPastOneThatFails() {
        var closed = false
        // The first close throws, but the second must still run.
        IOUtils.close(Closeable { throw IOException() }, Closeable { closed = true })
        assertTrue(closed)
    }

    /**
     * The near peer (browser or client) and far peer (tunnel server or HTTP proxy) each send bytes through main,
     * which the other must receive as the other's, then [then] runs.
     */
    private fun relay(isClient: Boolean, nearBytes: ByteArray, farBytes: ByteArray, then: (Socket, Socket) -> Unit = { _, _ -> }) = ServerSocket(0).use { peer ->
        peer.soTimeout = 5000
        running(isClient, peer.localPort) { port ->
            connect(port).use { near ->
                peer.accept().use { far ->
                    near.soTimeout = 5000
                    far.soTimeout = 5000
                    near.getOutputStream().write(nearBytes)
                    assertContentEquals(farBytes, far.getInputStream().readNBytes(256))
                    far.getOutputStream().write(farBytes)
                    assertContentEquals(nearBytes, near.getInputStream().readNBytes(256))
                    then(near, far)
                }
            }
        }
    }

    /** Runs main in a child JVM on a free port, given to [body], relaying to [peerPort]. */
    private fun running(isClient: Boolean, peerPort: Int, body: (Int) -> Unit) {
        // Binding port 0 and then closing the socket gives a port that the child can bind.
        val port = ServerSocket(0).use { it.localPort }
        val program = ProcessBuilder(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-DisClient=$isClient", "-Dport=$port", "-DserverHost=127.0.0.1",
            "-D${if (isClient) "serverPort" else "proxyPort"}=$peerPort", "MainKt"
        ).inheritIO().start()
        try {
            body(port)
        } finally {
            program.destroy()
        }
    }

    private fun connect(port: Int): Socket {
        // Retries for about ten seconds while the child JVM starts. If the last try fails, its
        // ConnectException propagates.
        for (i in 1..100) {
            try {
                return Socket("127.0.0.1", port)
            } catch (e: ConnectException) {
                Thread.sleep(100)
            }
        }
        return Socket("127.0.0.1", port)
    }
}
