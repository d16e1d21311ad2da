package se.tormevik.washington

import se.tormevik.washington.net.TransportLayerConfig
import java.util.concurrent.TimeUnit

/**
 * The timeouts of every backend client: 20 s to connect, read and write (the AppPing call asks for
 * the same read timeout in its READ_TIMEOUT header).
 */
class DefaultTransportLayerConfig : TransportLayerConfig {
    override fun connectTimeout(): Long = TimeUnit.SECONDS.toMillis(20)
    override fun readTimeout(): Long = TimeUnit.SECONDS.toMillis(20)
    override fun writeTimeout(): Long = TimeUnit.SECONDS.toMillis(20)
}
