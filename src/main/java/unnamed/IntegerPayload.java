/*
 * Typed payload that carries an Integer tagged with type code 1.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.TypedPayload;

public class IntegerPayload extends TypedPayload<Integer> {
    public static final int TYPE = 1;

    public IntegerPayload(Integer value) {
        super(TYPE, value);
    }
}
