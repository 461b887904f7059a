/*
 * Resolves an image URI to a file in the cache directory, using the name from the generator. When
 * only the reserve directory holds that file name, the reserve file is used instead. get only
 * resolves a path; it never creates, writes or deletes files.
 */
package unnamed;

import java.io.File;

/**
 * A disk cache with no size bound: one file per URL in the cache directory.
 */
public class UnlimitedDiskCache implements DiskCache {
    public final File cacheDir;
    public final File reserveCacheDir;
    public final HashCodeFileNameGenerator fileNameGenerator;

    public UnlimitedDiskCache(File cacheDir, File reserveCacheDir, HashCodeFileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File get(String imageUri) {
        String fileName = fileNameGenerator.generate(imageUri);
        File file = new File(cacheDir, fileName);
        // A file kept in the reserve directory (used while the main one was unavailable) still counts.
        if (!file.exists() && reserveCacheDir != null) {
            File reserveFile = new File(reserveCacheDir, fileName);
            if (reserveFile.exists()) {
                file = reserveFile;
            }
        }
        // When neither copy exists the main-directory file is returned, so callers must check
        // exists() before reading it.
        return file;
    }
}
