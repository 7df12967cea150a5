package app.core

/** Hands events on to the analytics runtime. */
class LogAdapter(@JvmField val runtime: Any?)
