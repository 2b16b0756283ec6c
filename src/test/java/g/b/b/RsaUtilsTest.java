/*
 * Checks RsaUtils against a fresh 512-bit RSA pair. encrypt must split long text into 64-byte
 * PKCS#1 blocks encrypted with the public key, and decrypt must read text encrypted with the
 * private key.
 */
package g.b.b;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The RSA protocol encoding, checked against a key pair made here (512 bits, like the app's key). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsaUtilsTest {

    @Test
    public void encryptsLongTextBlockByBlockAndReadsPrivateKeyText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String text = "carrier=&chapter_count=0&use_time=0&nsc=0&nci=wifi&packages=com.a,com.b,com.c,com.d";

        byte[] sent = Base64.decode(RsaUtils.encrypt(text, publicKey), Base64.DEFAULT);
        // A 512-bit key gives 64-byte blocks, and PKCS#1 padding leaves at most 53 input bytes per
        // block. The 83-byte text therefore needs two blocks, 128 bytes in all.
        assertEquals(2 * 64, sent.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Each block is decrypted on its own and the pieces joined, which works because the text
        // is ASCII and no character spans two blocks.
        String read = new String(cipher.doFinal(sent, 0, 64), StandardCharsets.UTF_8)
                + new String(cipher.doFinal(sent, 64, 64), StandardCharsets.UTF_8);
        assertEquals(text, read);

        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        // Encrypts with the private key, the direction that decrypt undoes with the public key.
        String host = Base64.encodeToString(cipher.doFinal("api.example.org".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("api.example.org", RsaUtils.decrypt(host, publicKey));
        // Empty input must come back as an empty string, not an exception.
        assertEquals("", RsaUtils.decrypt("", publicKey));
    }
}
