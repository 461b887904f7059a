/*
 * Creates the single instance lazily with double-checked locking; configuration and engine stay
 * null until they are set from outside.
 */
package unnamed;

/**
 * The one image loader of the process; MyApplication installs its configuration and engine.
 */
public class ImageLoaderManager {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    public static volatile ImageLoaderManager instance;

    public ImageLoaderConfiguration configuration;
    public ImageLoaderEngine engine;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }
}
