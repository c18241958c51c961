package utils

import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyToExt(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        buffer.negate()
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}


/**
 * 逐字节取负（自逆），用于加解密
 */
fun ByteArray.negate() {
    for (i in this.indices) {
        if (this[i].toInt() == 0 || this[i].toInt() == -128) continue
        this[i] = (-this[i]).toByte()
    }
}
