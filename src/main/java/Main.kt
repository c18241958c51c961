import proxy.ProxyThread

fun main(args: Array<String>) {
    ProxyThread(7777).start()
}
