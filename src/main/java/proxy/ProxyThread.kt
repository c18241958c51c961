package proxy

import java.net.ServerSocket

class ProxyThread(private val port: Int) : Thread() {

    override fun run() {
        val serverSocket = ServerSocket(port)
        while (true) {
            try {
                HttpConnectThread(serverSocket.accept()).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
