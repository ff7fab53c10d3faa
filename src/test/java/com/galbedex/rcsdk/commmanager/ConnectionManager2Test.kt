/*
 * Exercises UDPCommManager and TCPCommManager against real loopback sockets. Each test builds a
 * key with createKey, registers listeners with addListener, waits for their callbacks and ends
 * with removeListener. Callbacks are posted to the main looper, so await idles that looper between
 * polls. The UDP test routes reads from two senders that share one local port. The TCP tests cover
 * refusal, retrying, reconnecting after a drop, staying down once the last listener is gone, and
 * what a listener added after a drop hears.
 */
package com.galbedex.rcsdk.commmanager

import android.os.Looper
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.Collections

/**
 * The RC SDK's transports as the app's links use them (the drone's UDP pipeline, the C10 camera's
 * TCP link): one communicator per key, reads routed to the listener of their sender, a failed or
 * dropped link connected again until its last listener leaves. Callbacks arrive on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConnectionManager2Test {
    /**
     * Every socket binds to loopback, so the tests need no network.
     */
    private val loopback = InetAddress.getByName("127.0.0.1")

    /**
     * Records each callback as a word and each read as its text, so a test can compare the exact
     * sequence.
     */
    private class Events : CommListener {
        val seen: MutableList<String> = Collections.synchronizedList(ArrayList())
        override fun onConnectSuccess() { seen += "up" }
        override fun onConnectFail(error: SkyException?) { seen += "fail" }
        override fun onDisconnect() { seen += "down" }
        override fun onReadData(data: ByteArray?) { seen += String(data!!) }
    }

    /**
     * Polls up to 300 times at 20 ms intervals (about 6 s), idling the main looper each time so
     * posted callbacks run, then asserts the condition with what as the failure message.
     */
    private fun await(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    @Test
    fun udpReadsReachTheListenerOfTheirSenderAndWritesGoToItsRemote() {
        // Takes a free port by binding and closing at once, so the manager can bind it afterwards.
        val bindPort = DatagramSocket(0).use { it.localPort }
        val droneA = DatagramSocket(0, loopback).apply { soTimeout = 3000 }
        val droneB = DatagramSocket(0, loopback).apply { soTimeout = 3000 }
        // Two links on one local port, told apart by their remote port (as the H12 Pro's ground
        // and sky modules share theirs).
        val keyA = UDPCommManager.createKey(bindPort, "127.0.0.1", droneA.localPort, false, true)
        val keyB = UDPCommManager.createKey(bindPort, "127.0.0.1", droneB.localPort, false, true)
        val a = Events()
        val b = Events()
        UDPCommManager.addListener(keyA, a)
        UDPCommManager.addListener(keyB, b)
        // Each key must report up exactly once, even though both share one local port.
        await("both up") { a.seen == listOf("up") && b.seen == listOf("up") }
        val app = InetSocketAddress(loopback, bindPort)
        droneA.send(DatagramPacket("from-a".toByteArray(), 6, app))
        droneB.send(DatagramPacket("from-b".toByteArray(), 6, app))
        // Each read must go only to the listener whose key names the sender's port.
        await("each read routed") { a.seen.size == 2 && b.seen.size == 2 }
        assertEquals(listOf("up", "from-a"), a.seen)
        assertEquals(listOf("up", "from-b"), b.seen)

        UDPCommManager.sendPayload(keyB, "to-b".toByteArray())
        val got = DatagramPacket(ByteArray(16), 16)
        // Fails after 3 s, from soTimeout, if the payload never arrives.
        droneB.receive(got)
        assertEquals("to-b", String(got.data, 0, got.length))

        UDPCommManager.removeListener(keyA, a)
        UDPCommManager.removeListener(keyB, b)
        // Binding the port again succeeds only after the manager has released it, which it must do
        // once both listeners are gone.
        await("the last listener frees the port") { runCatching { DatagramSocket(bindPort, loopback).close() }.isSuccess }
        droneA.close()
        droneB.close()
    }

    @Test
    fun tcpRetriesUntilThePeerListensAndReconnectsAfterADrop() {
        // Nothing listens on this port yet, so the first connect is refused.
        val port = ServerSocket(0).use { it.localPort }
        val key = TCPCommManager.createKey("127.0.0.1", port)
        val camera = Events()
        TCPCommManager.addListener(key, camera)
        // The refusal is reported as fail, while the manager keeps trying.
        await("refused") { "fail" in camera.seen }

        val server = ServerSocket()
        // reuseAddress lets the server bind the port the probe socket has just closed.
        server.reuseAddress = true
        server.bind(InetSocketAddress(loopback, port))
        server.soTimeout = 10000
        // accept returns only when one of the manager's retries reaches the port that now listens.
        val first = server.accept()
        await("up") { "up" in camera.seen }
        first.getOutputStream().write("hello".toByteArray())
        await("read") { "hello" in camera.seen }

        // Closing the peer drops the link, so the manager reports down and connects again, which
        // the server accepts as second.
        first.close()
        val second = server.accept()
        // Passes only when an up comes after the first down, that is, after the reconnection.
        await("down, then up again") { camera.seen.lastIndexOf("up") > camera.seen.indexOf("down") && "down" in camera.seen }
        TCPCommManager.sendPayload(key, "ping".toByteArray())
        second.soTimeout = 3000
        val buf = ByteArray(4)
        assertEquals(4, second.getInputStream().read(buf))
        assertEquals("ping", String(buf))

        // The last listener gone, nothing connects again.
        TCPCommManager.removeListener(key, camera)
        server.soTimeout = 1500
        // No connection within 1.5 s shows that nothing retried after the last listener left.
        val again = try { server.accept(); true } catch (e: SocketTimeoutException) { false }
        assertEquals(false, again)
        second.close()
        server.close()
    }

    @Test
    fun aListenerAddedAfterADropIsNotToldTheLinkIsUp() {
        val server = ServerSocket(0, 4, loopback).apply { soTimeout = 10000 }
        val key = TCPCommManager.createKey("127.0.0.1", server.localPort)
        val first = Events()
        TCPCommManager.addListener(key, first)
        val peer = server.accept()
        await("up") { "up" in first.seen }
        // Closing the server first makes the manager's retry after the drop get refused.
        server.close()
        peer.close()
        await("down") { "down" in first.seen }

        // Added before the retry: it hears nothing until the retry's refusal.
        val late = Events()
        TCPCommManager.addListener(key, late)
        await("the retry refused") { "fail" in late.seen }
        // The late listener's first event must be fail, since it was not told up for a link that
        // had already dropped.
        assertEquals(listOf("fail"), late.seen.take(1))
        TCPCommManager.removeListener(key, late)
        TCPCommManager.removeListener(key, first)
    }
}
