/*
 * Use-case settings for stream sharing, backed by a snapshot of camera options.
 */
package sharing

import camera.OptionsSnapshot
import camera.UseCaseSettings

class StreamSharingConfig(@JvmField val options: OptionsSnapshot) : UseCaseSettings
