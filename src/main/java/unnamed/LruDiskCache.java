/*
 * A disk cache that also records a byte limit and a file-count limit. It makes sure its directory
 * exists before the object is usable.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A disk cache bounded in bytes (and in files when maxFileCount > 0). It cannot work without its
 * directory, so a directory that cannot be made fails the constructor and the caller falls back.
 */
public class LruDiskCache extends UnlimitedDiskCache {
    public final long maxSize;
    public final int maxFileCount;

    public LruDiskCache(File cacheDir, File reserveCacheDir, HashCodeFileNameGenerator fileNameGenerator,
                        long maxSize, int maxFileCount) throws IOException {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        // A path that exists as a regular file fails both checks: isDirectory is false and mkdirs
        // cannot create it, so the constructor throws.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create cache directory " + cacheDir);
        }
        // The limits are set only after the directory check passes.
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }
}
