// Stands in for the support library's media metadata holder: the value type of each known metadata key (0 long, 1 text, 2 bitmap, 3 rating).
package android.support.v4.media

class MediaMetadataCompat {
    companion object {
        @JvmField
        val c: Map<String, Int> = HashMap<String, Int>().apply {
            val types = listOf(
                1 to "TITLE ARTIST ALBUM AUTHOR WRITER COMPOSER COMPILATION DATE GENRE ALBUM_ARTIST ART_URI ALBUM_ART_URI DISPLAY_TITLE DISPLAY_SUBTITLE DISPLAY_DESCRIPTION DISPLAY_ICON_URI MEDIA_ID MEDIA_URI",
                0 to "DURATION YEAR TRACK_NUMBER NUM_TRACKS DISC_NUMBER BT_FOLDER_TYPE",
                2 to "ART ALBUM_ART DISPLAY_ICON",
                3 to "USER_RATING RATING",
            )
            for ((type, keys) in types) for (k in keys.split(" ")) put("android.media.metadata.$k", type)
        }
    }
}
