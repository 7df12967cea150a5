/*
 * Wraps one bandwidth estimator so it can be held by reference.
 */
package bandwidth

class MeterHolder(@JvmField val meter: BandwidthEstimator)
