// Stands in for the crash-report endpoint, a server not reachable here: keeps each batch it takes and answers that it took it.
package reports

import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray

object ReportReceiver : (String, JSONArray) -> Boolean {
    @JvmField
    val received = CopyOnWriteArrayList<Pair<String, JSONArray>>()

    override fun invoke(name: String, batch: JSONArray): Boolean = received.add(name to batch)
}
