package reply

typealias ReplyResult = channel.CallResult
