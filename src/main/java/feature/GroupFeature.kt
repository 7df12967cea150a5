package feature

import camera.SessionRequest
import cameraimpl.CameraDetails

/** A camera feature that must be supported together with the others of its group. */
open class GroupFeature(private val name: String, private val scope: Scope) {
    /** The use cases a feature acts on: PREVIEW, VIDEO and STREAM need preview or video, IMAGE needs still capture. */
    enum class Scope { PREVIEW, VIDEO, STREAM, IMAGE }

    open fun useCaseScope(): Scope = scope

    open fun isSupported(request: SessionRequest, details: CameraDetails?): Boolean =
        details != null && details.supportedGroups.any { this in it }

    override fun toString() = name
}
