/*
 * An abstract link in a chain of tokens used with zxing's BitArray. Each token keeps the one
 * before it, and subclasses write their own bits for the given text.
 */
package unnamed;

import com.google.zxing.common.BitArray;

/**
 * One token of an encoded sequence: it keeps the token before it and appends its own bits.
 */
abstract class EncodingToken {
    private final EncodingToken previous;

    EncodingToken(EncodingToken previous) {
        this.previous = previous;
    }

    abstract void appendTo(BitArray bits, byte[] text);
}
