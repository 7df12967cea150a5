package app.platform

/** A parsed streaming manifest: the document's address and its root element. */
data class StreamManifest(val baseUri: String, val root: Element) {
    data class Element(val name: String, val attributes: Map<String, String>, val text: String?, val children: List<Element>)
}
