/*
 * Immutable copy of a Builder's four settings: memory caching, disk caching, retry count and
 * displayer.
 */
package unnamed;

/**
 * How a loaded image is cached and shown; built once by MyApplication as the loader's defaults.
 */
public class DisplayOptions {
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final int retryCount;
    public final ImageDisplayer displayer;

    /**
     * Copies the builder's values, so changing the builder after build() does not alter this
     * object.
     */
    public DisplayOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
        this.retryCount = builder.retryCount;
        this.displayer = builder.displayer;
    }

    public static class Builder {
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public int retryCount;
        /**
         * Left null unless set before build().
         */
        public ImageDisplayer displayer;

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
