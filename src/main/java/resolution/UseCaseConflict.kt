package resolution

import feature.GroupFeature

/** The feature needs use cases of the kinds described, which the session lacks. */
data class UseCaseConflict(val description: String, val feature: GroupFeature)
