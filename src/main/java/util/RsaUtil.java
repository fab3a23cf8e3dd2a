/*
 * Signs a string with an RSA private key given as base64 PKCS#8 text and returns a base64
 * SHA1withRSA signature; key or algorithm failures come back as IllegalArgumentException with the
 * cause kept.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Alipay order signing.
 */
public class RsaUtil {

    /** SHA1withRSA over the UTF-8 content with a base64 PKCS#8 key; the signature in base64. */
    public static String sign(String content, String privateKey) {
        try {
            // The MIME decoder skips line breaks and other characters outside the base64 alphabet,
            // so a key pasted in wrapped lines still decodes.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot sign with this private key", e);
        }
    }
}
