/*
 * Response wrapper whose output text is AES-encrypted. The key-taking constructor decrypts it in
 * place right after copying the base response. parse treats an empty body or a bare "{}" as no
 * content; otherwise the decrypted text replaces the ciphertext.
 */
package cn.com.landania.mbank.fw.network;

import android.text.TextUtils;

import cn.com.landania.mbank.fw.utils.CMBCLog;
import cn.com.landania.mbank.security.AESSecurity;

public class TeslaResponseWithJsonAes extends TeslaResponseWithJson {
    private static final String TAG = TeslaResponseWithJsonAes.class.getName();

    public TeslaResponseWithJsonAes(TeslaResponseWithJsonAes responseWithJson) {
        super(responseWithJson);
        // Copies the output as it stands, so an already decrypted response is not decrypted a
        // second time.
        setOutput(responseWithJson.getOutput());
    }

    public TeslaResponseWithJsonAes(TeslaResponseWithJson responseWithJson,
                                    String secretKey) {
        super(responseWithJson);
        // 构造的时候，解析
        parse(secretKey);
    }

    /**
     * 解密aes类型的响应
     *
     * @param secretKey
     *            密钥
     */
    public void parse(String secretKey) {
        String str = getOutput();
        if (TextUtils.isEmpty(str)) {
            setOutput(null);
        } else if (str.equals("{}")) {
            setOutput(null);
        } else {
            try {
                setOutput(AESSecurity.decrypt(str, secretKey));
            } catch (Exception e) {
                // The exception is only logged, so the output keeps the original encrypted text.
                CMBCLog.e(TAG, e.getMessage(), e);
            }
        }
    }

}
