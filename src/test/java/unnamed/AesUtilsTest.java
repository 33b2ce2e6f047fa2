/*
 * Unit test that AesUtils.encrypt accepts a 32-character password and returns ciphertext for a
 * short message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AesUtilsTest {

    @Test
    public void thirtyTwoBytePasswordEncrypts() {
        byte[] cipherText = AesUtils.encrypt("0123456789abcdef0123456789abcdef",
                "steps=1200".getBytes(StandardCharsets.UTF_8));

        assertNotNull(cipherText);
        // The 10-byte plain text fills out to exactly one 16-byte AES block.
        assertEquals(16, cipherText.length);
    }
}
