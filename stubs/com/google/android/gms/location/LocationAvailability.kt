// Stands in for play-services location availability: d is its status code (1000 and up: location unavailable).
package com.google.android.gms.location

class LocationAvailability(@JvmField val d: Int)
