/*
 * Checks that per-user settings written through AuPayFacade, HomeComponent and AgreementComponent
 * survive a fresh Koin container when the same auth token is set again. It also checks that they
 * return to their defaults when another token is set. The first token must be set before anything
 * is written. The container is restarted before reading, so the values can only come from
 * SharedPreferences.
 */
package jp.bravovel.aupay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The per-user settings the module keeps in SharedPreferences: kept for the same auth token, reset for another. */
@RunWith(RobolectricTestRunner::class)
class AuPayUserCacheTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun settingsSurviveARestartAndAreResetForAnotherUser() {
        val callback = object : AuPayFacade.AuPayCallback {
            override fun handleMessage(message: AuPayFacade.AuPayMessage) {}
            override fun refreshAuthToken(unit: AuPayFacade.RetryHandler?) {}
        }
        if (!AuPayFacade.initSDK(app, callback) && GlobalContext.getOrNull() == null) AuPayApplication.initSDKApplication(app)
        assertTrue(AuPayFacade.setAuthToken("token-A", null))
        AuPayFacade.setHideBalance(true)
        HomeComponent().saveLastBalance(1200)
        // Passing true moves the next agreement check past the current time, so the check asked
        // about below is not yet due.
        AgreementComponent().saveNextAgreementCheckDate(true)

        // A new container (as after a process restart) reads them back from SharedPreferences.
        stopKoin()
        AuPayApplication.initSDKApplication(app)
        // Setting the same token again keeps the stored values.
        assertTrue(AuPayFacade.setAuthToken("token-A", null))
        assertTrue(AuPayFacade.getHideBalance())
        assertEquals(1200, HomeComponent().loadLastBalance())
        assertFalse(AgreementComponent().shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis()))

        // A different token resets them: hidden balance off, last balance 0, last point -99, and
        // the agreement check due again.
        assertTrue(AuPayFacade.setAuthToken("token-B", null))
        assertFalse(AuPayFacade.getHideBalance())
        assertEquals(0, HomeComponent().loadLastBalance())
        assertEquals(-99L, HomeComponent().loadLastPoint())
        assertTrue(AgreementComponent().shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis()))
    }
}
