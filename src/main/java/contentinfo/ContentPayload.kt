/*
 * Wraps platform content info as a payload object.
 */
package contentinfo

import contentcompat.PlatformContent

class ContentPayload(@JvmField val content: PlatformContent)
