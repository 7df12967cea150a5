package text

typealias FormatNames = formats.FormatNames
