/*
 * A finished configuration that wraps one frozen options snapshot.
 */
package configs

import camera.OptionsSnapshot

class BuiltConfig(@JvmField val options: OptionsSnapshot)
