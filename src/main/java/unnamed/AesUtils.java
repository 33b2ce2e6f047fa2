/*
 * Encrypts bytes with AES in CBC mode without cipher padding, so it zero-fills the input to whole
 * blocks itself. The UTF-8 bytes of pwd serve as both the key and the IV. Any exception is printed
 * and the method returns null.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static byte[] encrypt(String pwd, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] contentBytes = null;
            // For example, 20 bytes with a 16-byte block gives plusLength 12 and a 32-byte buffer
            // ending in zeros. Already aligned input, including an empty array, is encrypted as it
            // is.
            if (content.length % blockSize != 0) {
                int plusLength = blockSize - (content.length % blockSize);
                contentBytes = new byte[content.length + plusLength];
                System.arraycopy(content, 0, contentBytes, 0, content.length);
            } else {
                contentBytes = content;
            }
            // AES accepts only 16-, 24- or 32-byte keys, and the IV reads the first blockSize
            // bytes of pwd. Other lengths make init throw, so the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(pwd.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(pwd.getBytes("UTF-8"), 0, blockSize));
            return cipher.doFinal(contentBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
