package configs

import cameraimpl.ReadOnlyOptions

class BuiltConfig(@JvmField val options: ReadOnlyOptions)
