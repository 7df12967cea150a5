package channels

typealias Messenger = channel.Messenger
typealias MessageBus = channel.Messenger
