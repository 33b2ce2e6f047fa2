/*
 * Unit test that BinaryPattern with value 3 and width 5 prints and appends its bits most
 * significant first, padded with leading zeros.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;

import org.junit.Test;

public class BinaryPatternTest {

    @Test
    public void fiveBitTokenOfThreeKeepsItsLeadingZeros() {
        BinaryPattern token = new BinaryPattern(null, 3, 5);
        assertEquals("<00011>", token.toString());

        BitArray bits = new BitArray();
        // A leading 1 sits at index 0, so the token must append after it, filling indexes 1 to 5.
        bits.appendBit(true);
        token.appendTo(bits, new byte[0]);

        assertEquals(6, bits.getSize());
        StringBuilder appended = new StringBuilder();
        for (int i = 1; i < bits.getSize(); i++) {
            appended.append(bits.get(i) ? '1' : '0');
        }
        assertEquals("00011", appended.toString());
    }
}
