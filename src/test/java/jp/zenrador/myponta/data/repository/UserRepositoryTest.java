/*
 * Tests how UserRepository stores and reads back the PID, the profile response and a temporary
 * member's error code, all through SharedPreferences under Robolectric. Each new repository is
 * placed by reflection into the class's private static INSTANCE, so code that asks for the
 * singleton sees the same object the test drives. Calls to the analytics EventSink are recorded as
 * short strings in a list, so a test can check which user properties a save set.
 */
package jp.zenrador.myponta.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.EventSink;
import app.api.CacheExpiry;
import app.util.SharedPrefs;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The sink below fills this list with "auth …", "member …" or "points …". logEvent and
     * setResearchType add nothing, so those calls can't be checked.
     */
    private final List<String> analytics = new ArrayList<>();
    private final EventSink sink = new EventSink() {
        public void logEvent(String name, Bundle params) { }
        public void setAuthType(String status) { analytics.add("auth " + status); }
        public void setMemberType(String type) { analytics.add("member " + type); }
        public void setPoints(String points) { analytics.add("points " + points); }
        public void setResearchType(PontaResearchSurveyResponse.ResearchMemberStatus status) { }
    };
    private UserRepository repository;

    @Before
    public void installRepository() throws Exception {
        // Every test starts on a new repository. Robolectric gives each test fresh
        // SharedPreferences, so nothing carries over.
        repository = freshRepository();
    }

    /** A new process: a new singleton (LoginHelper reads it) over the same SharedPreferences. */
    private UserRepository freshRepository() throws Exception {
        UserRepository created = new UserRepository(context, sink);
        // INSTANCE is private and static, so reflection is the only way to swap it. If the field
        // had another name, getDeclaredField would throw NoSuchFieldException.
        Field instance = UserRepository.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, created);
        return created;
    }

    @Test
    public void storedPidSurvivesARestartAndAnUnreadableOneIsRejectedAndResetsTheProfileCache() throws Exception {
        repository.setPID("123456789012345");
        // A new instance reads back the 15-digit PID that setPID wrote, so the value was persisted
        // and not only held in memory.
        assertEquals("123456789012345", freshRepository().getPID());
        // A raw 15-digit string written straight into the preference is also returned as it is.
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.PONTA_ID, "000011112222333");
        assertEquals("000011112222333", freshRepository().getPID());

        // The profile cache is made fresh and a data key is stored first, so the lines below can
        // show that an unreadable PID clears both.
        CacheExpiry.touchProfileTime(context);
        repository.setEncDataKey("data-key");
        // Fourteen digits and a letter, which is not a valid PID.
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.PONTA_ID, "12345678901234X");
        UserRepository restarted = freshRepository();
        assertFalse(UserRepository.isValidPid(restarted.getPID()));
        // Reading the bad PID on a new instance expires the GET_PROFILE cache and empties the data
        // key.
        assertTrue(CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE));
        assertEquals("", restarted.getEncDataKey());

        // A value of an unrelated form is rejected the same way.
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.PONTA_ID, "not-a-ciphertext");
        assertFalse(UserRepository.isValidPid(freshRepository().getPID()));

        // Under OLB login a failed read leaves the profile cache alone.
        repository.setLoginStatus("OLBID");
        CacheExpiry.touchProfileTime(context);
        assertFalse(UserRepository.isValidPid(freshRepository().getPID()));
        assertFalse(CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE));
    }

    @Test
    public void profileResponseIsStoredByLoginKind() {
        // Gson fills the response from JSON as the server sends it. Fields left out stay null.
        GetProfileResponse profile = new Gson().fromJson("{\"currentPoints\":\"120\",\"authType\":\"auID\","
                + "\"pimFlg\":\"TRUE\",\"surfaceCode\":\"00001016\",\"memberType\":\"M1\"}", GetProfileResponse.class);

        // With false, memberType is not saved, so getMemberType stays null until the call with
        // true.
        repository.saveProfileResponse(profile, false);
        assertEquals("120", repository.getCurrentPoint());
        // authType auID is saved as the login status AU_LOGGEDIN.
        assertEquals("AU_LOGGEDIN", repository.getLoginStatus());
        // pimFlg "TRUE" in capitals reads as false here, while "true" below reads as true, so the
        // flag's match depends on case.
        assertFalse(repository.hasPimFlg());
        assertTrue(repository.isCardless());
        assertNull(repository.getMemberType());
        repository.saveProfileResponse(profile, true);
        assertEquals("M1", repository.getMemberType());

        // OLB: the point goes to OLB_POINT, where "0" never overwrites a stored balance, and the login status stays.
        repository.setLoginStatus("OLBID");
        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.OLB_POINT, "300");
        // Cleared so the asserts below count only what the OLB saves send.
        analytics.clear();
        repository.saveProfileResponse(new Gson().fromJson(
                "{\"currentPoints\":\"0\",\"authType\":\"RID\",\"pimFlg\":\"true\"}", GetProfileResponse.class), false);
        assertEquals("300", repository.getOlbPoint());
        // The "0" doesn't reach the current point either; it keeps the first save's 120.
        assertEquals("120", repository.getCurrentPoint());
        assertEquals("OLB_LOGGEDIN", repository.getLoginStatus());
        assertTrue(repository.hasPimFlg());
        // An OLB save with a "0" point sends nothing to analytics, not even the auth type.
        assertTrue(analytics.isEmpty());
        // A non-zero 80 does replace the stored 300, and it is the only analytics call, as "points
        // 80".
        repository.saveProfileResponse(new Gson().fromJson("{\"currentPoints\":\"80\"}", GetProfileResponse.class), false);
        assertEquals("80", repository.getOlbPoint());
        assertEquals(Arrays.asList("points 80"), analytics);
    }

    @Test
    public void temporaryMemberUuidIsIncorrectOnlyForTheTwoUuidErrorCodes() {
        // Only InvalidUUID and EOS4000001 count as an incorrect UUID. Before any code is set, and
        // for EOS5000001, the answer is false.
        assertFalse(repository.isIncorrectUUIDOnTemporaryMember());
        repository.setGetProfileErrorCodeOnTemporaryMember("InvalidUUID");
        assertTrue(repository.isIncorrectUUIDOnTemporaryMember());
        repository.setGetProfileErrorCodeOnTemporaryMember("EOS4000001");
        assertTrue(repository.isIncorrectUUIDOnTemporaryMember());
        repository.setGetProfileErrorCodeOnTemporaryMember("EOS5000001");
        assertFalse(repository.isIncorrectUUIDOnTemporaryMember());
    }
}
