// Stands in for a vendor value class: a scanned contact (name, organization, phones, emails, urls, addresses); its f finds the player's current period in the period queue.
package com.google.crypto.tink.internal

import barcodevalues.AddressValue
import barcodevalues.EmailValue
import barcodevalues.PhoneValue
import contact.NameEntry
import com.google.common.collect.ImmutableList
import media.TimelinePeriod
import mediasource.PeriodId
import player.PlayerImpl

class m(
    @JvmField val name: NameEntry?,
    @JvmField val organization: String?,
    @JvmField val phones: List<PhoneValue>,
    @JvmField val emails: List<EmailValue>,
    @JvmField val urls: List<String?>,
    @JvmField val addresses: List<AddressValue>,
) {
    companion object {
        /** The queue entry of the player's current period; [playing] if the queue is empty and it matches; else null. */
        @JvmStatic
        fun f(player: Any?, queue: ImmutableList<Any>, playing: PeriodId?, period: TimelinePeriod): PeriodId? {
            val p = player as PlayerImpl
            period.uid = p.getCurrentTimeline().getOrNull(p.currentPeriodIndex)
            for (id in queue) if ((id as PeriodId).uid == period.uid) return id
            return if (queue.isEmpty() && playing?.uid == period.uid) playing else null
        }
    }
}
