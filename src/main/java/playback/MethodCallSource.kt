package playback

/** Something that calls Dart methods through [channel], a channels.MethodInvoker. */
class MethodCallSource(@JvmField val channel: Any?)
