/*
 * Checks the static rules of ErrorCodeMapper and AppUtils in Robolectric, with fixed inputs and no
 * server: error results chosen by presenter, method and code; URL allow-lists by login state and
 * downloaded setting; number grouping for display; strict Japan-time date parsing; and numeric
 * version comparison.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.api.ApiService.ApiMethod;
import app.presenter.KmsAccessPresenter;
import app.presenter.LoginTopPresenter;
import jp.zenrador.myponta.data.entity.settingjson.UrlListSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app core's rules that the screens rest on: error-code mapping, URL lists, card numbers, dates, versions. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreRulesTest {

    @Test
    public void errorCodesMapByPresenterMethodAndCodeThenFallBackByMethod() {
        // The same method and code resolve to different results depending on the presenter class
        // passed in.
        assertEquals(ErrorCodeMapper.ResultCode.EOS5000014_BEFORE_LOGIN_TOP,
                ErrorCodeMapper.resolve(KmsAccessPresenter.class, ApiMethod.GET_PROFILE, "EOS5000014"));
        assertEquals(ErrorCodeMapper.ResultCode.EOS5000014_AFTER_OLB_LOGGED_IN,
                ErrorCodeMapper.resolve(LoginTopPresenter.class, ApiMethod.GET_PROFILE, "EOS5000014"));
        // An unknown code falls back to the method's own result, and a null code gives
        // COMMUNICATION_NOT_LOGGED_IN.
        assertEquals(ErrorCodeMapper.ResultCode.COUPON_SERVER_ERROR,
                ErrorCodeMapper.resolve(LoginTopPresenter.class, ApiMethod.GET_COUPON_DETAIL, "no such code"));
        assertEquals(ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN,
                ErrorCodeMapper.resolve(LoginTopPresenter.class, ApiMethod.GET_PROFILE, null));
        assertEquals(ErrorCodeMapper.ResultCode.COUPON_NETWORK_ERROR, ErrorCodeMapper.defaultFor(ApiMethod.REQUEST_TICKET_COUPON));
        assertEquals(ErrorCodeMapper.ResultCode.NETWORK_ERROR, ErrorCodeMapper.defaultFor(ApiMethod.GET_PROFILE));
        assertTrue(ErrorCodeMapper.isKidConnectError("KIDConnectError"));
        assertFalse(ErrorCodeMapper.isKidConnectError(null));
    }

    @Test
    public void urlListsDependOnLoginStateAndTheDownloadedSetting() {
        Uri memberPage = Uri.parse("https://point.recruit.co.jp/member/top");
        Uri pointPage = Uri.parse("https://point.recruit.co.jp/point/history");
        // The second argument is the login state: the member page passes before login, while the
        // history page passes only once logged in; a null setting leaves only the built-in lists.
        assertTrue(AppUtils.isUrlInWhiteList(memberPage, false, null));
        assertFalse(AppUtils.isUrlInWhiteList(pointPage, false, null));
        assertTrue(AppUtils.isUrlInWhiteList(pointPage, true, null));
        // The host decides the match, so a URL on another host counts as outside even with the
        // listed host in its path.
        assertTrue(AppUtils.isUriOutsideWhiteList(Uri.parse("https://evil.example/point.recruit.co.jp/member"), true, null));

        UrlListSetting setting = new UrlListSetting();
        // An entry under before_white_list admits its URLs only while the user is not logged in.
        setting.put("before_white_list", new ArrayList<>(Arrays.asList("shop.example/campaign")));
        assertTrue(AppUtils.isUrlInWhiteList(Uri.parse("https://shop.example/campaign/1"), false, setting));
        assertFalse(AppUtils.isUrlInWhiteList(Uri.parse("https://shop.example/campaign/1"), true, setting));

        assertTrue(AppUtils.isPontaStampUrl("https://stamp.pointapp.example/card"));
        assertFalse(AppUtils.isPontaStampUrl("https://www.pointapp.example/stamp."));
        assertEquals("https://a.example/p?x=1", AppUtils.removeHashPidParam("https://a.example/p?hash_pid=abc&x=1"));
        // When hash_pid was the only parameter, the trailing "?" goes too.
        assertEquals("https://a.example/p", AppUtils.removeHashPidParam("https://a.example/p?hash_pid=abc"));
    }

    @Test
    public void cardNumbersAndPostalCodesAreGroupedForDisplay() {
        // Digits are grouped in fours from the left, so 15 digits give 4+4+4+3.
        assertEquals("1234 5678 9012 345", AppUtils.formatCardSpaced("123456789012345"));
        assertEquals("1234-5678-9012-345", AppUtils.formatCardHyphenated("123456789012345"));
        // The separator here is the ideographic space, U+3000.
        assertEquals("1234\u30005678", AppUtils.formatCardIdeographicSpaced("12345678"));
        assertEquals("123-4567", AppUtils.formatPostalCodeHyphenated("1234567"));
        // An empty postal code gives null, not an empty string.
        assertNull(AppUtils.formatPostalCodeSpaced(""));
    }

    @Test
    public void datesParseStrictlyInJapanTimeAndVersionsCompareByNumber() throws Exception {
        Date date = AppUtils.parseJapanDate("20230516000000", "yyyyMMddHHmmss");
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        // Midnight in Japan time (UTC+9) is 15:00 UTC on the previous day, hence day 15 at hour
        // 15.
        assertEquals(15, utc.get(Calendar.DAY_OF_MONTH));
        assertEquals(15, utc.get(Calendar.HOUR_OF_DAY));
        // Month 13 gives null instead of rolling over into the next year, so parsing is strict.
        assertNull(AppUtils.parseJapanDate("20231345000000", "yyyyMMddHHmmss"));
        assertEquals(784111777000L, AppUtils.parseRfc1123Date("Sun, 06 Nov 1994 08:49:37 GMT").getTime());

        // Versions are compared part by part as numbers, so 9 is less than 10 even though "9"
        // sorts after "1" as text.
        assertTrue(AppUtils.isVersionLessThan("9.9.0", "10.0"));
        assertTrue(AppUtils.isVersionGreaterThan("10.0.1", "10.0"));
        // A missing trailing part counts as zero, so "10.0" equals "10.0.0" and is not less.
        assertFalse(AppUtils.isVersionLessThan("10.0", "10.0.0"));
        assertFalse(AppUtils.isVersionLessThan("", "1.0"));
    }
}
