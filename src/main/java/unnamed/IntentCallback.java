package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * A callback of three arguments (as the login module hands over context, intent and text).
 */
public interface IntentCallback<A, B, C, R> extends Function3<A, B, C, R> {
}
