package utils

object Params {

    //本地跑客户端，服务器端放云上 true 放服务器端，跑在本地， false
    val isClient = true
}
