package com.jalvirex.mobile.account.base.util;

import com.jalvirex.adf.config.LicenseConfig;
import com.mellafen.mobile.account.update.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 密码 DES 加密（ECB/PKCS5），密钥取配置 business/DES_KEY，结果为十六进制字符
 */
public class DesCrypto {

    public char[] encrypt(String text) throws Exception {
        String key = LicenseConfig.getValue("business", "DES_KEY");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return HexUtil.toHex(cipher.doFinal(text.getBytes("UTF-8")));
    }
}
