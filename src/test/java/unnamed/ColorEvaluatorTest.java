/*
 * Unit test that ColorEvaluator at fraction 0.5 between alpha 0xFF and 0x40, colour channels zero,
 * yields alpha 0xA0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorEvaluatorTest {

    @Test
    public void fadingOpaqueToTranslucentPassesHalfwayAlpha() {
        Object mid = new ColorEvaluator().evaluate(0.5f, 0xFF000000, 0x40000000);

        assertEquals(0xA0000000, (int) (Integer) mid);
    }
}
