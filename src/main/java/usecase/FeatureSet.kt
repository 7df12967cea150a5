/*
 * A value wrapper around a set of features, compared by its contents.
 */
package usecase

data class FeatureSet(val features: Set<*>)
