/*
 * Three values tag where a bitmap shown on screen was obtained.
 */
package unnamed;

/**
 * Where a displayed bitmap came from.
 */
public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
