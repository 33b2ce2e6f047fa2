package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * Get data from a http server using supplied url.
 */
public interface HttpConnection {

    public static final int MODE_READ = 0;

    public static final int MODE_WRITE = 1;

    /**
     * Add Http Header
     *
     * @param key header name
     * @param value header value
     */
    public void addHeader(String key, String value);

    /**
     * Perform Http request.
     *
     * @throws IOException exception
     */
    public void execute() throws IOException;

    /**
     * Check the cache for the given id.
     *
     * @param cacheId the cache id
     * @param cacheTime the cache time
     * @return true for success
     */
    public boolean checkCache(String cacheId, long cacheTime);

    /**
     * to get the inputstream
     *
     * @return InputStream the Http InputStream
     * @throws IOException
     */
    public InputStream getInputStream() throws IOException;

    /**
     * Get Http status code
     *
     * @return int http status code
     * @throws IOException
     */
    public int getResponseCode() throws IOException;

    /**
     * Close this connection
     */
    public void disconnect();

    /**
     * set the HttpConnection method
     *
     * @param mode the request method
     * @return true for success
     * @throws ProtocolException if the protocal is not support
     *
     */
    public boolean setMethod(String mode) throws ProtocolException;

    /**
     * get the Http Response header
     *
     * @return the response header
     */
    Map<String, List<String>> getResponseHeaders();

    String getHeader(String headerKey);

    Map<String, List<String>> getRequestHeaders();

}
