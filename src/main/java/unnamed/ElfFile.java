/*
 * Reads an ELF header's type, program and section table fields, then passes its byte source and
 * itself to the header, chunk and sample readers it creates.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfFile extends Extractor.Reader {
    private final ByteSource reader;

    public ElfFile(boolean bigEndian, ByteSource reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        // One 4-byte buffer, set to the file's byte order, is reused for every header read below.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // These offsets follow the 32-bit ELF header layout: e_type at 16, the table offsets at 28
        // and 32, and the entry sizes and counts from 42 to 50.
        type = reader.readShort(buffer, 16L);
        phoff = reader.readInt(buffer, 28L);
        shoff = reader.readInt(buffer, 32L);
        phentsize = reader.readShort(buffer, 42L);
        phnum = reader.readShort(buffer, 44L);
        shentsize = reader.readShort(buffer, 46L);
        shnum = reader.readShort(buffer, 48L);
        shstrndx = reader.readShort(buffer, 50L);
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
