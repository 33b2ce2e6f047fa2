package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EntryHeader extends Extractor.Sample {
    public EntryHeader(ByteSource reader, Extractor.Reader entryReader, long position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(entryReader.seekable ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long offset = entryReader.bitrate + position * entryReader.sampleRate;
        size = reader.readInt(buffer, offset);
        timeUs = reader.readLong(buffer, 8L + offset);
        flags = reader.readLong(buffer, 16L + offset);
        this.offset = reader.readLong(buffer, offset + 40L);
    }
}
