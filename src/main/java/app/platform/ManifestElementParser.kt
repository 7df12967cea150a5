/*
 * Builds a manifest tree by recursive descent over a pull parser, where each element call consumes
 * everything up to its matching end tag.
 */
package app.platform

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** Reads a manifest document into its element tree. */
class ManifestElementParser(private val baseUri: String) {
    fun parse(parser: XmlPullParser): Any {
        // Moves past whitespace to the root start tag; anything else makes nextTag throw.
        parser.nextTag()
        return StreamManifest(baseUri, element(parser))
    }

    private fun element(p: XmlPullParser): StreamManifest.Element {
        // Name and attributes are read before next() moves the parser on.
        val name = p.name
        val attributes = LinkedHashMap<String, String>()
        for (i in 0 until p.attributeCount) attributes[p.getAttributeName(i)] = p.getAttributeValue(i)
        val children = ArrayList<StreamManifest.Element>()
        val text = StringBuilder()
        while (true) {
            when (p.next()) {
                XmlPullParser.START_TAG -> children.add(element(p))
                XmlPullParser.TEXT -> text.append(p.text)
                // Direct text parts join and are trimmed, so " x <b/> y " gives "x  y"; blank text
                // becomes null.
                XmlPullParser.END_TAG -> return StreamManifest.Element(name, attributes, text.toString().trim().ifEmpty { null }, children)
                XmlPullParser.END_DOCUMENT -> throw XmlPullParserException("Unclosed element $name")
            }
        }
    }
}
