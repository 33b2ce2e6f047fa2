package unnamed;

import com.google.common.base.Charsets;
import com.google.common.io.Closer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Handy methods for interacting with file representations of services.
 */
final class ServiceFiles {

    public static final String SERVICES_DIR = "META-INF/services";

    private ServiceFiles() {
    }

    /**
     * Returns the path corresponding to a service.
     *
     * @param baseName The base name of the service.
     */
    static String servicePath(String baseName) {
        return SERVICES_DIR + "/" + baseName;
    }

    /**
     * Writes a collection of lines to a stream.
     *
     * @param lines   Lines to write.
     * @param service Object into which to write.
     */
    static void writeLines(Collection<String> lines, OutputStream service) throws IOException {
        BufferedWriter writer =
                new BufferedWriter(new OutputStreamWriter(service, Charsets.UTF_8));
        for (String line : lines) {
            writer.write(line);
            writer.newLine();
        }
        writer.flush();
    }

    /**
     * Parses a file that contains a collection of services.
     *
     * @param service Object from which to read.
     */
    static Set<String> parseServiceFile(InputStream service) throws IOException {
        Set<String> lines = new HashSet<>();
        Closer closer = Closer.create();
        try {
            BufferedReader reader =
                    closer.register(new BufferedReader(new InputStreamReader(service, Charsets.UTF_8)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Remove comments from the line
                int index = line.indexOf('#');
                if (index >= 0) {
                    line = line.substring(0, index);
                }
                line = line.trim();

                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (Throwable t) {
            throw closer.rethrow(t);
        } finally {
            closer.close();
        }
        return lines;
    }

}
