package utils

object Params {

    //本地跑客户端，服务器端放云上 true 放服务器端，跑在本地， false
    val isClient = System.getProperty("isClient", "true").toBoolean()
    val port = System.getProperty("port", "7777").toInt()
    val serverHost: String = System.getProperty("serverHost", "203.0.113.10")
    val serverPort = System.getProperty("serverPort", "7777").toInt()
    val proxyPort = System.getProperty("proxyPort", "8888").toInt()
}
