/*
 * Extends u11b2 with a getter that must return a non-null ub08.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.u11b2;
import kotlin.reflect.jvm.internal.impl.load.java.structure.ub08;

import org.jetbrains.annotations.NotNull;

public interface KotlinClassDescriptor extends u11b2 {
    @NotNull
    ub08 getJavaClass();
}
