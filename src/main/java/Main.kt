import proxy.ProxyThread
import utils.Params

fun main(args: Array<String>) {
    ProxyThread(Params.port).start()
}
