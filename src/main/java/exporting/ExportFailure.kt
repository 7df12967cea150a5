package exporting

/** An export error; [errorCode] 3xxx decoding, 4xxx encoding, 7xxx muxing (7003: the muxer could not append). */
class ExportFailure(@JvmField val errorCode: Int) : Exception()
