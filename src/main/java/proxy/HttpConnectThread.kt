package proxy

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import utils.IOUtils
import utils.Params

class HttpConnectThread(private val client: Socket) : Thread() {

    override fun run() {
        val proxyInputStream = DataInputStream(client.getInputStream())
        val proxyOutputStream = DataOutputStream(client.getOutputStream())

        val remoteSocket = try {
            if (Params.isClient) Socket(Params.serverHost, Params.serverPort) else Socket("127.0.0.1", Params.proxyPort)
        } catch (e: Exception) {
            IOUtils.close(client)
            throw e
        }

        val remoteInputStream = DataInputStream(remoteSocket.getInputStream())
        val remoteOutputStream = DataOutputStream(remoteSocket.getOutputStream())

        handleProxy(proxyInputStream, proxyOutputStream, remoteInputStream, remoteOutputStream)
    }

    private fun handleProxy(
        proxyInputStream: DataInputStream,
        proxyOutputStream: DataOutputStream,
        remoteInputStream: DataInputStream,
        remoteOutputStream: DataOutputStream
    ) {

        val countDownLatch = CountDownLatch(2)

        HttpChannelThread(false, remoteInputStream, proxyOutputStream, countDownLatch).start()
        HttpChannelThread(true, proxyInputStream, remoteOutputStream, countDownLatch).start()

        countDownLatch.await(120, TimeUnit.SECONDS)

        IOUtils.close(remoteInputStream, remoteOutputStream, proxyInputStream, proxyOutputStream, client)
    }
}
