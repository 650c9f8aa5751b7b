/*
 * Round-trips a 15-digit PID through CipherHelper with a random 32-byte key, decrypting it both
 * from the Base64 key text and from the raw bytes. A second test checks that a KMS request carries
 * the stored UUID and the given cipher text blob unchanged.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void pidEncryptedWithTheDataKeyDecryptsWithTheKeyKmsReturns() {
        byte[] dataKey = new byte[32];
        new SecureRandom().nextBytes(dataKey);
        ByteBuffer keyBuffer = ByteBuffer.wrap(dataKey);
        // The buffer's position is moved to its end, as if the key had just been written into it;
        // encrypt receives it in that state.
        keyBuffer.position(dataKey.length);

        String encPid = new CipherHelper().encrypt("123456789012345", keyBuffer);

        assertNotEquals("123456789012345", encPid);
        assertEquals("123456789012345", new CipherHelper().decryptWithKey(Base64.encodeToString(dataKey, Base64.DEFAULT), encPid));
        assertEquals("123456789012345", new CipherHelper().decrypt(encPid, dataKey));
    }

    @Test
    public void kmsRequestCarriesTheStoredUuidAndTheEncryptedDataKey() {
        // The UUID is stored first because buildKmsRequest reads it from UserRepository instead of
        // taking it as an argument.
        UserRepository.getInstance(context).setUUID("uuid-1");

        KMSRequest request = new CipherHelper().buildKmsRequest(context, "blob==");

        assertEquals("uuid-1", request.getUuid());
        assertEquals("blob==", request.getCipherTextBlob());
    }
}
