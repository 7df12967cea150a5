/*
 * The ResolveResult case that carries the FeatureSet a feature group resolved to.
 */
package resolution

import usecase.FeatureSet

class Resolved(@JvmField val features: FeatureSet) : ResolveResult()
