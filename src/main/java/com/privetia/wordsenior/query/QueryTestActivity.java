/*
 * Decrypts DES-encrypted raw resources and encrypts or decrypts whole files. jiemi makes up to
 * three jiemi_catch attempts over two cipher transformations, each using a key built from UtilB
 * values. The constructor separately derives a DES key from a seed string through getKey, and only
 * encrypt and decrypt use that key. A Context is passed per call to open resources and to build
 * the SecureRamdon instance.
 */
package com.privetia.wordsenior.query;

import android.content.Context;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.common.UtilB;
import com.privetia.wordsenior.update.SecureRamdon;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class QueryTestActivity {

    /**
     * Set once by the constructor through getKey; encrypt and decrypt use it, the jiemi methods do
     * not.
     */
    Key key;

    public QueryTestActivity(String key) {
        getKey(key);
    }


    /**
     * Tries "DES" (mdFlag 0), then "DES/ECB/PKCS5Padding" (1), then "DES" again. It returns the
     * first non-null result, or null if all three fail. Each attempt opens the resource anew,
     * because jiemi_catch consumes the stream it is given.
     */
    public byte[] jiemi(int resId, Context context) {
        int mdFlag = 0;
        byte[] plainBytes = jiemi_catch(context.getResources().openRawResource(resId), context, mdFlag);
        if (plainBytes!=null)
            return plainBytes;
        mdFlag = 1;
        plainBytes = jiemi_catch(context.getResources().openRawResource(resId), context, mdFlag);
        if (plainBytes!=null)
            return plainBytes;
        mdFlag = 0;
        return jiemi_catch(context.getResources().openRawResource(resId), context, mdFlag);
    }

    public byte[] jiemi_catch(InputStream inputStream, Context context, int mdFlag) {
        try {
            // This SecureRamdon instance is passed to cipher.init as its source of randomness.
            SecureRamdon sr = new SecureRamdon(context);
            UtilB utilB = new UtilB();
            // Each key byte is a UtilB value shifted by a fixed offset and narrowed to a byte.
            // DESKeySpec reads the first 8 bytes, so exactly 8 are built here.
            byte[] b = new byte[]{
                    (byte) (utilB.getInitialFlagDefault() + 19),
                    (byte) (utilB.getFive2() - 55),
                    (byte) (utilB.getResultBase() + 30),
                    (byte) (utilB.getInitialFlag() - 130),
                    (byte) (utilB.getNinetySevenMinusResultBase() - 171),
                    (byte) (utilB.getInitialFlagMinusCursorIndex() - 5),
                    (byte) (utilB.getNextCursorIndexPlusOne() + 92),
                    (byte) (utilB.getRowCountMinusFinalScale() + 108)
            };
            DESKeySpec dks = new DESKeySpec(b);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher;
            // mdFlag 0 requests the plain "DES" name, which leaves mode and padding to the
            // provider's defaults; any other value names ECB with PKCS5 padding explicitly.
            if (mdFlag == 0) {
                cipher = Cipher.getInstance("DES");
            } else {
                cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            }

            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            // The buffer is sized from available() and filled by one read. The whole ciphertext
            // then goes through a single doFinal, which removes the padding at the end.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return cipher.doFinal(buffer);
        } catch (Exception e) {
            HomeGroupActivity.JIEMI_EXCEPTION_STR = e.toString();
            return null;
        }
    }

    /**
     * Uses the same key and the "DES" transformation as jiemi_catch mode 0, but lets every
     * exception reach the caller and has no fallback mode.
     */
    public byte[] jiemi_throw(InputStream inputStream, Context context) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidKeySpecException {
        SecureRamdon sr = new SecureRamdon(context);
        UtilB utilB = new UtilB();
        byte[] b = new byte[]{
                (byte) (utilB.getInitialFlagDefault() + 19),
                (byte) (utilB.getFive2() - 55),
                (byte) (utilB.getResultBase() + 30),
                (byte) (utilB.getInitialFlag() - 130),
                (byte) (utilB.getNinetySevenMinusResultBase() - 171),
                (byte) (utilB.getInitialFlagMinusCursorIndex() - 5),
                (byte) (utilB.getNextCursorIndexPlusOne() + 92),
                (byte) (utilB.getRowCountMinusFinalScale() + 108)
        };
        DESKeySpec dks = new DESKeySpec(b);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        return cipher.doFinal(buffer);
    }

    /**
     * 获得密钥
     *
     * @param key 密钥种子
     */
    public void getKey(String key) {
        // The seed string's bytes seed the SecureRandom that the generator draws from. Any failure
        // is rethrown as a RuntimeException, so the constructor fails rather than leaving key
        // unset.
        try {
            KeyGenerator _generator = KeyGenerator.getInstance("DES");
            _generator.init(new SecureRandom(key.getBytes()));
            this.key = _generator.generateKey();
            System.out.println(this.key);

        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    /**
     * 加密
     *
     * @param src 数据源
     * @param dst 目的地
     * @throws Exception
     */
    public void encrypt(String src, String dst) throws Exception {
        InputStream is = null;
        OutputStream out = null;
        Cipher cipher;
        cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        is = new FileInputStream(src);
        out = new FileOutputStream(dst);
        // CipherInputStream encrypts while the plaintext file is read, so everything written to
        // dst is ciphertext, including the final padded block at end of stream.
        CipherInputStream cis = new CipherInputStream(is, cipher);
        byte[] buffer = new byte[1024];
        int r;
        // Copying stops as soon as read returns 0 or -1.
        while ((r = cis.read(buffer)) > 0) {
            out.write(buffer, 0, r);
        }
        cis.close();
        is.close();
        out.close();
    }

    /**
     * 解密
     *
     * @param src 数据源
     * @param dst 目的地
     * @throws Exception
     */
    public void decrypt(String src, String dst) throws Exception {
        InputStream is = null;
        OutputStream out = null;
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        is = new FileInputStream(src);
        out = new FileOutputStream(dst);
        // This is the reverse arrangement: ciphertext is read raw from src and decrypted as it is
        // written through CipherOutputStream to dst.
        CipherOutputStream cos = new CipherOutputStream(out, cipher);
        byte[] buffer = new byte[1024];
        int r;
        while ((r = is.read(buffer)) >= 0) {
            System.out.println();
            cos.write(buffer, 0, r);
        }
        // Closing cos runs the cipher's final step, writing the last block without its padding,
        // and also closes out; that flush must happen before out is closed.
        cos.close();
        out.close();
        is.close();

    }
}
