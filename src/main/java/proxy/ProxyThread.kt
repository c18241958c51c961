package proxy

import java.net.ServerSocket

class ProxyThread(private val port: Int) : Thread() {

    override fun run() {
        val serverSocket = ServerSocket(port)
        while (true) {
            try {
                val socketClient = serverSocket.accept()
                val httpConnectThread = HttpConnectThread(socketClient)
                httpConnectThread.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
