/*
 * Reads one 4-byte value from a byte source into info, in the byte order the reader's bigEndian
 * flag selects.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EntryOffsetReader extends Extractor.SeekHandle
{
    public EntryOffsetReader(final ByteSource byteSource, final Extractor.Reader reader, final int n) throws IOException {
        final ByteBuffer allocate = ByteBuffer.allocate(4);
        ByteOrder byteOrder;
        if (reader.bigEndian) {
            byteOrder = ByteOrder.BIG_ENDIAN;
        }
        else {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }
        allocate.order(byteOrder);
        // 读取第n项中偏移28处的4字节值
        this.info = byteSource.readWord(allocate, reader.shoff + n * reader.shentsize + 28L);
    }
}
