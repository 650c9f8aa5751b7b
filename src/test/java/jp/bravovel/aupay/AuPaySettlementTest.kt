/*
 * Feeds getQrFinish replies through the Moshi adapter taken from the module's Koin container, then
 * into SettlementViewModel, and records each PointAreaData the view model emits. Between replies
 * only the contract flag and the aumarket result code change. The recorded list therefore shows
 * how those two fields decide which point figures appear.
 */
package jp.bravovel.aupay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse
import jp.bravovel.aupay.ui.settlement.SettlementFragment.PointAreaData
import jp.bravovel.aupay.ui.settlement.SettlementViewModel
import jp.bravovel.aupay.util.AuPayFacade
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The settlement result: a getQrFinish answer, read with the module's Moshi, decides the points shown. */
@RunWith(RobolectricTestRunner::class)
class AuPaySettlementTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    /**
     * The point figures stay fixed (base 12, SmaPre 30, merchant 5, the rest 0); only bu_flg and
     * the aumarket resultCd vary.
     */
    private fun answer(buFlg: String, aumarketResult: String) = """{"createDate":"20240205191500",
        "codeisyif":{"httpResCd":200,"resultCd":"0"},
        "aumarketif":{"httpResCd":200,"resultCd":"$aumarketResult","bu_contract":{"bu_flg":"$buFlg"}},
        "impartingpointif":{"httpResCd":200,"resultCd":"00","impartingBasePoint":12,"impartingSmaPrePoint":30,
            "impartingMerchantPoint":5,"impartingStarPoint":0,"impartingSantaroPoint":0}}"""

    @Test
    fun pointsShownFollowTheContractAndTheAumarketResult() {
        val callback = object : AuPayFacade.AuPayCallback {
            override fun handleMessage(message: AuPayFacade.AuPayMessage) {}
            override fun refreshAuthToken(unit: AuPayFacade.RetryHandler?) {}
        }
        // The same start-up fallback as the other module tests: the container is started directly
        // if initSDK fails and none is running.
        if (!AuPayFacade.initSDK(app, callback) && GlobalContext.getOrNull() == null) AuPayApplication.initSDKApplication(app)
        val koin = object : KoinComponent {}
        // Parsing with the container's Moshi means its registered adapters apply, as they do to
        // real replies.
        val adapter = koin.get<Moshi>().adapter(GetQrFinishResponse::class.java)
        val viewModel = SettlementViewModel(koin.get(), koin.get())
        val shown = mutableListOf<PointAreaData?>()
        // observeForever needs no lifecycle owner, so every emission is recorded in order.
        viewModel.showPointAreaEvent.observeForever { shown.add(it) }

        for (json in listOf(answer("2", "0"), answer("1", "0"), answer("2", "9"))) {
            // toModel turns the parsed reply into the model the view model takes, as a successful
            // network call would.
            viewModel.onSuccessGetQrFinish(adapter.fromJson(json)!!.toModel())
        }

        // Smart Premium members see their SmaPre points, others never do; a failed aumarket answer shows zeros.
        assertEquals(listOf(PointAreaData(12, 30, 5), PointAreaData(12, 0, 5), PointAreaData(0, 0, 0)), shown)
    }
}
