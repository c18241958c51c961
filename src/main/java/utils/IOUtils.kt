/*
 * Closes each given resource in turn, ignoring any exception so later ones still get closed.
 */
package utils

import java.io.Closeable

object IOUtils {

    fun close(vararg closeables: Closeable) {
        for (closeable in closeables) {
            try {
                closeable.close()
            } catch (e: Exception) {
            }
        }
    }
}
