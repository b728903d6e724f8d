// Stand-in for the vendor JNI crypto library (not served by any registry here): no native code or keys, so encrypt/decrypt give null.
package android.gree.nativelib;

/**
 * The native library and its built-in key are not rebuilt. Both calls answer null ("no result"),
 * which the callers treat as a missing pack: no request carries a pack and no reply is decoded.
 */
public class Greelib {
    public String strEncrypt(String plain, String key, int mode) {
        return null;
    }

    public String strDecrypt(String cipher, String key, int mode) {
        return null;
    }
}
