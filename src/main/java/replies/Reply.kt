package replies

typealias Reply = channel.CallResult
