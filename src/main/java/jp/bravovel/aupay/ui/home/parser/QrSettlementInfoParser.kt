/*
 * Turns an XML string into a QrSettlementInfoModel by collecting the text of a known set of tags.
 * parse walks the document with an XmlPullParser and stores text into a map that createBaseInfo
 * pre-fills with an empty string for every column name, and createParseInfo then copies that map
 * into the model. A model is returned only when both auId and payId hold text; otherwise, or on a
 * parse or read error, parse returns null.
 */
package jp.bravovel.aupay.ui.home.parser

import android.util.Xml
import java.io.IOException
import java.io.StringReader
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

class QrSettlementInfoParser {

    private val COLUMN_AUID = "auId"
    private val COLUMN_PAY_ID = "payId"
    private val COLUMN_PAY_SER_NO = "paySerNo"
    private val COLUMN_PAY_ERR_MSG = "payErrMsg"
    private val COLUMN_PROCD_TIME = "procDtime"
    private val COLUMN_PROC_TYPE = "procType"
    private val COLUMN_PROC_TYPE_NAME = "procTypeName"
    private val COLUMN_PAY_WAY = "payWay"
    private val COLUMN_VOUCHER_NO = "voucherNo"
    private val COLUMN_MERCHANT_ID = "merchantId"
    private val COLUMN_MERCHANT_NAME = "merchantName"
    private val COLUMN_STORE_ID = "storeId"
    private val COLUMN_STORE_NAME = "storeName"
    private val COLUMN_PAY_AMT = "payAmt"
    private val COLUMN_DSCNT_AMT = "dscntAmt"
    private val COLUMN_CPN_ID = "cpnId"
    private val COLUMN_CPN_ERR_CD = "cpnErrCd"
    private val COLUMN_CPN_APPLY_ERR_MSG = "cpnApplyErrMsg"
    private val COLUMN_PAYMNT_AMT = "paymntAmt"
    private val COLUMN_INQ_TO = "inqTo"
    private val COLUMN_TRAN_ID = "tranId"

    /**
     * Every recognised tag name starts with an empty value, so the key set decides which tags
     * parse keeps, and a tag absent from the XML ends up as an empty string rather than missing.
     */
    private fun createBaseInfo(): MutableMap<String, String> {
        return mutableMapOf(
            COLUMN_AUID to "",
            COLUMN_PAY_ID to "",
            COLUMN_PAY_SER_NO to "",
            COLUMN_PAY_ERR_MSG to "",
            COLUMN_PROCD_TIME to "",
            COLUMN_PROC_TYPE to "",
            COLUMN_PROC_TYPE_NAME to "",
            COLUMN_PAY_WAY to "",
            COLUMN_VOUCHER_NO to "",
            COLUMN_MERCHANT_ID to "",
            COLUMN_MERCHANT_NAME to "",
            COLUMN_STORE_ID to "",
            COLUMN_STORE_NAME to "",
            COLUMN_PAY_AMT to "",
            COLUMN_DSCNT_AMT to "",
            COLUMN_CPN_ID to "",
            COLUMN_CPN_ERR_CD to "",
            COLUMN_CPN_APPLY_ERR_MSG to "",
            COLUMN_PAYMNT_AMT to "",
            COLUMN_INQ_TO to "",
            COLUMN_TRAN_ID to ""
        )
    }

    /**
     * When called from parse every key is present, so the empty-string fallbacks only matter for a
     * map lacking a key, where the other fields would stay null.
     */
    private fun createParseInfo(readData: Map<String, String>): QrSettlementInfoModel {
        val auId = readData[COLUMN_AUID] ?: ""
        val payId = readData[COLUMN_PAY_ID] ?: ""
        val paySerNo = readData[COLUMN_PAY_SER_NO] ?: ""
        val payErrMsg = readData[COLUMN_PAY_ERR_MSG]
        val procDtime = readData[COLUMN_PROCD_TIME]
        val procType = readData[COLUMN_PROC_TYPE]
        val procTypeName = readData[COLUMN_PROC_TYPE_NAME]
        val payWay = readData[COLUMN_PAY_WAY]
        val voucherNo = readData[COLUMN_VOUCHER_NO]
        val merchantId = readData[COLUMN_MERCHANT_ID]
        val merchantName = readData[COLUMN_MERCHANT_NAME]
        val storeId = readData[COLUMN_STORE_ID]
        val storeName = readData[COLUMN_STORE_NAME]
        val payAmt = readData[COLUMN_PAY_AMT]
        val dscntAmt = readData[COLUMN_DSCNT_AMT]
        val cpnId = readData[COLUMN_CPN_ID]
        val cpnErrCd = readData[COLUMN_CPN_ERR_CD]
        val cpnApplyErrMsg = readData[COLUMN_CPN_APPLY_ERR_MSG]
        val paymntAmt = readData[COLUMN_PAYMNT_AMT]
        val inqTo = readData[COLUMN_INQ_TO]
        val tranId = readData[COLUMN_TRAN_ID] ?: ""
        return QrSettlementInfoModel(
            auId, payId, paySerNo, payErrMsg, procDtime,
            procType, procTypeName, payWay, voucherNo, merchantId,
            merchantName, storeId, storeName, payAmt, dscntAmt,
            cpnId, cpnErrCd, cpnApplyErrMsg, paymntAmt, inqTo, tranId
        )
    }

    fun parse(value: String): QrSettlementInfoModel? {
        Timber.d("parse() [$value]")
        try {
            val xmlPullParser = Xml.newPullParser()
            xmlPullParser.setInput(StringReader(value))
            var eventType = xmlPullParser.eventType
            var key: String
            val data = createBaseInfo()
            // For input such as <r><auId>A1</auId><payId>P9</payId></r>, the loop stores A1 and
            // P9, leaves the other nineteen columns empty, and the checks below return a model;
            // without a payId element the result is null.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // タグの開始位置
                if (eventType == XmlPullParser.START_TAG) {
                    key = xmlPullParser.name
                    // Advances to the event right after the start tag; if it is not text (an empty
                    // element or a nested start tag), the loop re-examines that event at the top
                    // without advancing again, so a nested tag is still read.
                    eventType = xmlPullParser.next()
                    // 空以外の要素
                    if (eventType == XmlPullParser.TEXT) {
                        // Text of an unknown tag is not consumed here; eventType stays TEXT and
                        // the else branch steps past it on the next pass. A repeated known tag
                        // overwrites the earlier value.
                        if (data.containsKey(key)) {
                            data[key] = xmlPullParser.text ?: ""
                            eventType = xmlPullParser.next()
                        }
                    }
                } else {
                    eventType = xmlPullParser.next()
                }
            }

            // Both auId and payId must be non-empty for a model to be built.
            val auId = data[COLUMN_AUID]
            if (!auId.isNullOrEmpty()) {
                val payId = data[COLUMN_PAY_ID]
                if (!payId.isNullOrEmpty()) {
                    return createParseInfo(data)
                }
            }
        } catch (xppe: XmlPullParserException) {
            // Malformed XML and read failures are only logged, falling through to the null return.
            Timber.d("XmlPullParserException　$xppe")
        } catch (ex: IOException) {
            Timber.d("IOException　$ex")
        }
        return null
    }
}
