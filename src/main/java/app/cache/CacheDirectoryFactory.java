/*
 * Contract that maps a key to a cache directory and initializes it with a callback.
 */
package app.cache;

import e.L_2;

import java.io.File;

public interface CacheDirectoryFactory {
    File getCacheDirectory(r2.d_2 key);
    void initialize(r2.d_2 key, L_2 callback);
}
