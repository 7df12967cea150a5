package runtime

/** The owner of entries handed to an exporting.EntryProcessor. */
class RuntimeEntry
