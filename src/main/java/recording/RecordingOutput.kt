package recording

import java.io.File

/** Where a recording is written. */
class RecordingOutput(@JvmField val outputSpec: Spec) {
    class Spec(@JvmField val file: File)
}
