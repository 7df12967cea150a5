package login

/** One login attempt. */
class LoginRequest
