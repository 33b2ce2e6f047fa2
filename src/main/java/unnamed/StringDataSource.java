/*
 * Supplies a string built up through append as a UTF-8 byte stream. openInputStream and
 * getContentLength each encode the current buffer, so they agree only if nothing is appended
 * between the two calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringDataSource extends ResumableStreamEntity {
    private StringBuilder buffer = new StringBuilder();

    @Override
    public String toString(){
        return buffer.toString();
    }
    public StringDataSource append(String str){
        buffer.append(str);
        return this;
    }
    @Override
    protected InputStream openInputStream() throws Throwable {
        return new ByteArrayInputStream(buffer.toString().getBytes("utf-8"));
    }

    @Override
    protected long getContentLength() throws Throwable {
        // The length is in UTF-8 bytes, not characters; for example, "é" is one char but two
        // bytes.
        return buffer.toString().getBytes("utf-8").length;
    }
}
