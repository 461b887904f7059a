/*
 * Looks up the cached file for an image URI.
 */
package unnamed;

import java.io.File;

/**
 * Image files kept on disk under the URL they came from.
 */
public interface DiskCache {
    File get(String imageUri);
}
