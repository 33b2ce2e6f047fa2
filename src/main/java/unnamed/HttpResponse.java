/*
 * HTTP response seen as headers, body stream, error stream and status code; every accessor may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface HttpResponse {
    Map<String, List<String>> getHeaders() throws IOException;

    InputStream getInputStream() throws IOException;

    InputStream getErrorStream() throws IOException;

    int getResponseCode() throws IOException;
}
