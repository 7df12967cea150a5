package stream

/** Kind 1: the health-check timer fired; a stream still open counts as healthy. */
class StreamTask(private val stream: RemoteStream, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            stream.healthCheck = null
            if (stream.state == StreamState.Open) stream.state = StreamState.Healthy
        }
    }
}
