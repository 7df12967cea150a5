// Stands in for the vendor's analytics helper class: f finds the player's current period in the period queue.
package com.google.crypto.tink.internal

import immutable.FrozenCollection
import media.TimelinePeriod
import mediasource.PeriodId
import player.PlayerImpl

class m {
    companion object {
        /** The queue entry of the player's current period; [playing] if the queue is empty and it matches; else null. */
        @JvmStatic
        fun f(player: Any?, queue: FrozenCollection, playing: PeriodId?, period: TimelinePeriod): PeriodId? {
            val p = player as PlayerImpl
            period.uid = p.getCurrentTimeline().getOrNull(p.currentPeriodIndex)
            for (id in queue) if ((id as PeriodId).uid == period.uid) return id
            return if (queue.isEmpty() && playing?.uid == period.uid) playing else null
        }
    }
}
