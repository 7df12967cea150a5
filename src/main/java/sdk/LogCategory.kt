package sdk

enum class LogCategory { REQUESTS, DEVELOPER_ERRORS }
