/*
 * Reads one table entry's type, offset, vaddr and memsz fields from a ByteSource, using the byte
 * order given by the entry reader.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EntryHeader extends Extractor.Sample {
    public EntryHeader(ByteSource reader, Extractor.Reader entryReader, long position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(entryReader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entry number position starts at phoff + position * phentsize, for example 64 + 2 * 56 =
        // 176.
        long offset = entryReader.phoff + position * entryReader.phentsize;
        type = reader.readInt(buffer, offset);
        this.offset = reader.readLong(buffer, 8L + offset);
        vaddr = reader.readLong(buffer, 16L + offset);
        memsz = reader.readLong(buffer, offset + 40L);
    }
}
