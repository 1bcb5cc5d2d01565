package com.jalvirex.mobile.account.base.util;

import com.mellafen.mobile.account.update.HexUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验码：随机数与 key 拼接后的 MD5（十六进制小写）
 */
public class CryptoUtil {

    public static String encode(String rodam, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest((rodam + key).getBytes("UTF-8"));
            return new String(HexUtil.toHex(md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
