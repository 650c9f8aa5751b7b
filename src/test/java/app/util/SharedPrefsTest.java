package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void legacyUuidIsReadOnlyWhileTheLegacyStatusIsLoggedIn() {
        assertFalse(SharedPrefs.isLoggedInLegacy(context));
        assertNull(SharedPrefs.getLegacyUuid(context));

        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.LOGIN_STATUS_OLD, "LOGOUT");
        assertNull(SharedPrefs.getLegacyUuid(context));

        SharedPrefs.putStringPref(context, SharedPrefs.PrefKey.LOGIN_STATUS_OLD, "LOGINED");
        assertTrue(SharedPrefs.isLoggedInLegacy(context));
        assertEquals("", SharedPrefs.getLegacyUuid(context));

        SharedPrefs.saveLegacyUuid(context, "old-uuid");
        assertEquals("old-uuid", SharedPrefs.getLegacyUuid(context));
    }

    @Test
    public void adSettingFileFollowsTheLastAdIndex() {
        assertEquals("ope_ad3_setting", SharedPrefs.PrefFile.OPE_AD_SETTING.withAdIndex(2).getFileName());
        assertEquals("ope_ad3_setting", SharedPrefs.PrefFile.OPE_AD_SETTING.getFileName());
        assertEquals("user", SharedPrefs.PrefFile.USER.withAdIndex(5).getFileName());
    }
}
