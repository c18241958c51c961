package proxy

import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.concurrent.CountDownLatch
import utils.copyToExt

class HttpChannelThread(
    private val secret: Boolean,
    private val input: DataInputStream,
    private val output: DataOutputStream,
    private val countDownLatch: CountDownLatch,
) : Thread() {

    override fun run() {
        try {
            input.copyToExt(output)
        } finally {
            countDownLatch.countDown()
        }
    }
}
