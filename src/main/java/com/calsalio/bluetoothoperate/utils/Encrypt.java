/*
 * Provides AES-128 key generation, AES block encryption and decryption, and an RC4 cipher whose
 * key is derived from a Bluetooth MAC address. Both key generators feed a 128-bit KeyGenerator
 * from a SecureRandom chosen by API level; getRawByString first seeds that generator with a random
 * 16-character alphanumeric string. encrypt, decrypt and rc4 all require a 16-byte key and work on
 * whole 16-byte blocks, zero-padding shorter input. rc4ByMac reaches rc4 through generateK1, which
 * normalises the MAC with BleUtil, scales and sorts its bytes and places them in a 16-byte key.
 */
package com.calsalio.bluetoothoperate.utils;

import android.os.Build;

import com.calsalio.bluetoothbase.utils.BleUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {
    /**
     * 以随机字母数字串作种子，生成128位AES密钥
     */
    public static byte[] getRawByString() throws Exception{
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        // API levels above Jelly Bean use the platform default SecureRandom; older levels request
        // the SHA1PRNG algorithm by name.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            sr = new SecureRandom();
        }else{
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        byte[] bytes = new byte[16];
        try {
            // The 16 characters are all ASCII alphanumerics, so UTF-8 yields exactly 16 seed
            // bytes.
            bytes = getRandomString(16).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sr.setSeed(bytes);
        // A 128-bit size gives a 16-byte encoded key, the only length that encrypt, decrypt and
        // rc4 accept.
        kgen.init(128,sr);

        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    /**
     * 随机二进制密钥
     */
    public static byte[] getRawKey() throws Exception{
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            sr = new SecureRandom();
        }else{
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        kgen.init(128, sr);

        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();

        return raw;
    }

    /**
     * 加密
     * @param raw 密钥
     * @param source 原始数据
     */
    public static byte[] encrypt(byte[] raw, byte[] source) throws Exception{
        if(raw==null||raw.length!=16){
            throw new IllegalArgumentException("key is not 16 bytes");
        }

        byte[] data = null;
        // NoPadding needs whole blocks, so input is zero-padded to the next multiple of 16: a
        // 20-byte source gives 20/16+1 = 2 blocks, so 32 bytes with bytes 20 to 31 zero. Aligned
        // input is copied unchanged, and ECB encrypts each block on its own.
        if(source.length%16!=0){
            byte[] p = new byte[source.length/16+(source.length%16==0?0:1)];
            data = new byte[p.length*16];
            System.arraycopy(source,0,data,0,source.length);
        }else{
            data = Arrays.copyOf(source, source.length);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(data);

        return encrypted;
    }

    /**
     * 解密
     * @param raw 密钥
     * @param encrypted 加密数据
     */
    public static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception{
        if(raw==null||raw.length!=16){
            throw new IllegalArgumentException("key is not 16 bytes");
        }
        // Input that is not a whole number of blocks is returned as is, without decryption. A
        // decrypted result keeps any zero padding that encrypt added.
        if(encrypted.length%16!=0){
            return encrypted;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    /**
     * 采用RC4加密算法，使用MAC地址转换后的数组作为key，加密数据
     */
    public static byte[] rc4ByMac(String mac ,byte[] source) throws Exception{

        // The key depends only on the MAC, and RC4 encryption and decryption are the same
        // operation. Calling this again with the same MAC on the ciphertext therefore restores the
        // zero-padded plaintext.
        byte[] key = generateK1(mac);
        return rc4(key,source);

    }

    private static byte[] rc4(byte[] raw, byte[] source) throws Exception{

        if(raw.length!=16){
            throw new IllegalArgumentException("key is not 16 bytes");
        }

        byte[] data = null;
        // This uses the same zero padding as encrypt, even though RC4 is a stream cipher, so the
        // output length is always a multiple of 16.
        if(source.length%16!=0){
            byte[] p = new byte[source.length/16+(source.length%16==0?0:1)];
            data = new byte[p.length*16];
            System.arraycopy(source,0,data,0,source.length);
        }else{
            data = Arrays.copyOf(source, source.length);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "RC4");
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encrypted = cipher.doFinal(data);

        return encrypted;
    }

    /**
     * 降序排序
     */
    private static void sortByDescending(int[] a) {

        // Each pass i swaps a[i] with any a[j] it exceeds, which sorts the array in place into
        // descending order; for example, {2,1,3} ends as {3,2,1}.
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a.length; j++) {
                if (a[i] > a[j]) {
                    int c = a[i];
                    a[i] = a[j];
                    a[j] = c;
                }
            }
        }

    }

    /**
     * 通过mac地址生成key
     */
    private static byte[] generateK1(String mac){
        int[] macInt = new int[6];

        String regex = ":";
        mac = BleUtil.convertValidMac(mac);

        // The code expects six colon-separated hex fields after convertValidMac; a seventh field
        // would index past the end of macInt.
        String[] str = mac.split(regex);
        int i = 0;
        for(String s : str){
            // Dividing each byte by 4 maps 0 to 255 onto 0 to 63.
            macInt[i] = Integer.parseInt(s,16)/4;
            i ++;
        }

        sortByDescending(macInt);

        // For AA:BB:CC:DD:EE:FF the values are 42,46,51,55,59,63, sorted to 63,59,55,51,46,42;
        // these fill bytes 0 to 5, and bytes 6 to 15 stay zero.
        byte[] bs = new byte[16];
        for(i = 0; i < 6; i ++){
            bs[i] = (byte) (macInt[i] & 0xff);
        }

        return bs;

    }

    private static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new SecureRandom();
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<length;i++){
            // nextInt(62) matches the 62 characters of str, so every index is in range and equally
            // likely.
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
