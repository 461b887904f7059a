package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a stream under a filename and looks up the file stored by name.
 */
public interface FileStore {

    boolean write(String filename, InputStream stream, WriteOptions options) throws IOException;

    File get(String filename);
}
