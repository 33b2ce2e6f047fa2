/*
 * Declares a typed object that also exposes a non-null type through getType2.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypeProvider extends TypedObject {
   @NotNull
   kotlin.reflect.jvm.internal.impl.types.u1e92 getType2();
}
