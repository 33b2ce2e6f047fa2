package unnamed;

import com.google.zxing.common.BitArray;

final class BinaryPattern extends EncodingToken {
   private final short startBit;
   private final short endBit;

   BinaryPattern(EncodingToken previous, int start, int end) {
      super(previous);
      this.startBit = (short)start;
      this.endBit = (short)end;
   }

   public String toString() {
      short start = this.startBit;
      short end = this.endBit;
      // Sets a leading bit so the binary string keeps its leading zeros, then drops it.
      return "<" + Integer.toBinaryString(start & (1 << end) - 1 | 1 << end | 1 << this.endBit).substring(1) + ">";
   }

   @Override
   void appendTo(BitArray bits, byte[] text) {
      bits.appendBits(this.startBit, this.endBit);
   }
}
