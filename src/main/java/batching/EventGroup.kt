package batching

/** Events processed together. */
class EventGroup
