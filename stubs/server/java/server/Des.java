/*
 * Base64 DES/CBC text; keys come from environment variables, cut or zero-padded to eight bytes
 * that also serve as IV.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** The protocol's DES (CBC, PKCS5, first 8 key bytes as key and IV, Base64), with the keys from the shared settings. */
public class Des {

    public static String readKey() {
        String k = System.getenv("READER_READ_KEY");
        return k == null ? "" : k;
    }

    public static String forumKey() {
        String k = System.getenv("READER_FORUM_KEY");
        return k == null ? "" : k;
    }

    public static String encode(String key, String data) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decode(String key, String data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, k, 0, Math.min(8, given.length));
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return c;
    }
}
