package playback

typealias PlayerImpl = player.PlayerImpl
