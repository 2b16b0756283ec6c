package g.b.b;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import android.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 X.509 (PKCS#1 padding, block by block, Base64 text):
 * decrypt() reads what the server encrypted with its private key, encrypt() encrypts for the server.
 */
public class RsaUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static PublicKey publicKey(String key) throws Exception {
        byte[] der = Base64.decode(key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static byte[] run(int mode, byte[] input, String key, boolean encrypt) throws Exception {
        PublicKey pk = publicKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, pk);
        int keyBytes = (((java.security.interfaces.RSAPublicKey) pk).getModulus().bitLength() + 7) / 8;
        int block = encrypt ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < input.length; off += block) {
            out.write(cipher.doFinal(input, off, Math.min(block, input.length - off)));
        }
        return out.toByteArray();
    }

    /** Decrypts Base64 text the server encrypted with its private key. */
    public static String decrypt(String data, String key) throws Exception {
        byte[] input = Base64.decode(data.trim(), Base64.DEFAULT);
        return new String(run(Cipher.DECRYPT_MODE, input, key, false), StandardCharsets.UTF_8);
    }

    /** Encrypts text for the server; the answer is Base64. */
    public static String encrypt(String data, String key) throws Exception {
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, input, key, true), Base64.NO_WRAP);
    }
}
