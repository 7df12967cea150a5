package requests

/** Waits on a monitored request. */
class RequestListener
