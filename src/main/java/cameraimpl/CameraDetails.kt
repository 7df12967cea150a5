package cameraimpl

/** What a camera can do: the feature groups it supports together. */
class CameraDetails(@JvmField val supportedGroups: List<Set<*>>)
