/*
 * Builds a bare FrameLayout as the fragment container. Only on first creation, it adds
 * SevenChargeCaptureFragment with the launching intent's extras as its arguments.
 */
package jp.bravovel.aupay.ui.charge

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.commit
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.BaseActivity

/**
 * The capture activity that IntentIntegrator starts for the ATM (Seven / Lawson) charge QR code; it
 * hosts SevenChargeCaptureFragment and hands it the intent's extras (chargeBankType).
 */
class SevenChargeCaptureActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
        // After recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) return
        supportFragmentManager.commit {
            add(R.id.fragmentContainer, SevenChargeCaptureFragment().apply { arguments = intent.extras })
        }
    }
}
