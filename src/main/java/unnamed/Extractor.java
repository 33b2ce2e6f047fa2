/*
 * Declares abstract holder types for reading a file made of a header, sample tables and seekable
 * chunks. Reader carries endianness, table offsets, entry sizes and counts, and opens the other
 * three types by offset. SampleHeader, Sample and SeekHandle only hold public fields and type
 * constants.
 */
package unnamed;

import java.io.IOException;

@SuppressWarnings("unused")
public interface Extractor {

    public abstract class Reader {
        public final static int MODE_READ = 1;
        public final static int MODE_WRITE = 2;
        /**
         * The mode constants are distinct powers of two, so they combine with bitwise OR; for
         * example, MODE_READ | MODE_WRITE is 3.
         */
        public final static int MODE_APPEND = 4;
        public boolean bigEndian;
        public long shoff;
        public long phoff;
        public int type;
        public int phentsize;
        public int phnum;
        public int shentsize;
        public int shstrndx;
        public int shnum;

        public abstract SampleHeader openHeader(long offset, int mode) throws IOException;

        public abstract Sample openSample(long offset) throws IOException;

        public abstract SeekHandle openChunk(int offset) throws IOException;

    }


    public abstract class SampleHeader {
        public static final int TYPE_NONE = 0x0;
        public static final int TYPE_FIRST = 0x1;
        public static final int TYPE_LAST = 0x5;
        public long startOffset;
        public long endOffset;
    }

    public abstract class Sample {
        public final static int TYPE_KEY = 0x1;
        public final static int TYPE_SYNC = 0x2;
        public long memsz;
        public long type;
        public long offset;
        public long vaddr;
    }

    public abstract class SeekHandle {
        public long info;
    }
}
