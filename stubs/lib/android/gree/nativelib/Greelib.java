// Stand-in for the vendor JNI crypto library (not served by any registry here): no native code, vendor cipher or keys; a plain reversible pack (Base64 of the UTF-8 text) that the device stand-in unpacks the same way.
package android.gree.nativelib;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * strEncrypt packs a text, strDecrypt gives it back; the key and the mode are not used. Nothing to pack, or a pack that
 * is not one, answers null ("no result"), as the callers expect of a failed call.
 */
public class Greelib {
    public String strEncrypt(String plain, String key, int mode) {
        return plain == null ? null : Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    public String strDecrypt(String cipher, String key, int mode) {
        if (cipher == null) return null;
        try {
            return new String(Base64.getDecoder().decode(cipher), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
