package cameraimpl

typealias MutableOptions = camera.MutableOptions
typealias ReadOnlyOptions = camera.OptionsSnapshot
