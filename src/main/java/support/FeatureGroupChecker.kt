/*
 * Validates a requested feature set before a camera session is built, first each feature against
 * the request's use cases, then the whole set against the camera's supported feature groups.
 */
package support

import camera.CameraUseCase
import camera.SessionRequest
import cameracheck.CameraCheckException
import cameraimpl.CameraDetails
import feature.GroupFeature
import usecase.FeatureSet
import v7.CameraInfoHolder

object FeatureGroupChecker {
    /** Throws unless the camera supports all features together and the session has the use cases each needs. */
    @JvmStatic
    fun check(details: CameraDetails?, request: SessionRequest, features: FeatureSet) {
        // A null details object fails at once with IllegalArgumentException, before any feature is
        // looked at.
        requireNotNull(details) { "No camera details" }
        for (f in features.features) {
            // A missing use-case list counts as empty; a non-null result is a conflict naming the
            // use cases the feature lacks.
            val conflict = CameraInfoHolder.resolveCaptureMode(f as GroupFeature, (request.useCases ?: emptyList<Any>()) as List<CameraUseCase>)
            require(conflict == null) { "$f needs ${conflict?.description}" }
        }
        // Passes only if one supported group contains every requested feature; an empty set passes
        // whenever at least one group exists.
        if (details.supportedGroups.none { it.containsAll(features.features) }) {
            throw CameraCheckException("${features.features} are not supported together")
        }
    }
}
