package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfFile extends Extractor.Reader {
    private final ByteSource reader;

    public ElfFile(boolean seekable, ByteSource reader) throws IOException {
        this.seekable = seekable;
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(seekable ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        frameRate = reader.readShort(buffer, 16L);
        bitrate = reader.readInt(buffer, 28L);
        durationUs = reader.readInt(buffer, 32L);
        sampleRate = reader.readShort(buffer, 42L);
        channels = reader.readShort(buffer, 44L);
        rotation = reader.readShort(buffer, 46L);
        height = reader.readShort(buffer, 48L);
        width = reader.readShort(buffer, 50L);
    }


    @Override
    public Extractor.SampleHeader openHeader(long position, int posSize) throws IOException {
        return new ElfSampleHeader(reader, this, position, posSize);
    }

    @Override
    public Extractor.SeekHandle openChunk(int pos) throws IOException {
        return new EntryOffsetReader(reader, this, pos);
    }

    @Override
    public Extractor.Sample openSample(long offset) throws IOException {
        return new ElfSample(reader, this, offset);
    }
}
