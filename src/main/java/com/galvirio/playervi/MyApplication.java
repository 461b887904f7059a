/*
 * Sets up process-wide services when the application starts: multidex support, the ads SDK, a
 * Picasso singleton, and an image loader whose configuration is assembled by hand. The image
 * loader builder is filled step by step, and each step supplies a default only where the builder
 * still holds no value. The builder is then frozen into an ImageLoaderConfiguration. That
 * configuration is installed into the shared ImageLoaderManager under its lock, so only the first
 * start in a process takes effect and later starts log a warning instead.
 */
package com.galvirio.playervi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import unnamed.AppLog;
import unnamed.BaseImageDecoder;
import unnamed.BaseImageDownloader;
import unnamed.DiskCache;
import unnamed.DisplayOptions;
import unnamed.FadeInBitmapDisplayer;
import unnamed.HashCodeFileNameGenerator;
import unnamed.ImageLoaderConfiguration;
import unnamed.ImageLoaderEngine;
import unnamed.ImageLoaderManager;
import unnamed.ImageLoaderUtils;
import unnamed.LruDiskCache;
import unnamed.LruMemoryCache;
import unnamed.UnlimitedDiskCache;
import unnamed.WeakBitmapCache;

public class MyApplication extends MultiDexApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached so that classes in secondary dex files can
        // be loaded by everything in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        // The screens load images through Picasso.get(), which takes its context from the library's
        // provider; this host (Robolectric) does not start providers, so the application hands it over.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // a later start in the same process (the next test) keeps the first instance
        }

        // Defaults for every display request that gives no options of its own: keep results in
        // both the memory and disk caches, use a retry count of 5, and show images through a
        // fade-in displayer built with 300.
        DisplayOptions.Builder optionsBuilder = new DisplayOptions.Builder();
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.retryCount = 5;
        optionsBuilder.displayer = new FadeInBitmapDisplayer(300);
        DisplayOptions defaultOptions = optionsBuilder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.defaultDisplayOptions = defaultOptions;
        // Fixes the memory cache before the default-filling steps below, which only act on fields
        // that are still null.
        configBuilder.memoryCache = new WeakBitmapCache();
        // Warns when a disk cache object is already present, since the size set next is used only
        // when the builder has to create the disk cache itself in the null-check branch further
        // down.
        if (configBuilder.diskCache != null) {
            AppLog.log(Log.WARN, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 100 * 1024 * 1024 = 104,857,600; a positive value makes the disk cache step below try an
        // LRU cache first.
        configBuilder.diskCacheSize = 100 * 1024 * 1024;
        if (configBuilder.taskExecutor != null || configBuilder.taskExecutorForCachedImages != null) {
            AppLog.log(Log.WARN, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        configBuilder.threadPriority = 4;
        // Each executor is created only when none was supplied; a supplied one is kept and flagged
        // as custom. The first uses a literal priority of 4, and the second reads the builder's
        // threadPriority, which is also 4 at this point.
        if (configBuilder.taskExecutor == null) {
            configBuilder.taskExecutor = ImageLoaderUtils.createExecutor(3, 4, 1);
        } else {
            configBuilder.customExecutor = true;
        }
        if (configBuilder.taskExecutorForCachedImages == null) {
            configBuilder.taskExecutorForCachedImages = ImageLoaderUtils.createExecutor(3, configBuilder.threadPriority, 1);
        } else {
            configBuilder.customExecutorForCachedImages = true;
        }
        if (configBuilder.diskCache == null) {
            if (configBuilder.fileNameGenerator == null) {
                configBuilder.fileNameGenerator = new HashCodeFileNameGenerator();
            }
            Context context = configBuilder.context;
            HashCodeFileNameGenerator fileNameGenerator = configBuilder.fileNameGenerator;
            long diskCacheSize = configBuilder.diskCacheSize;
            // The reserve directory is a uil-images folder inside the directory returned for
            // false, or that directory itself when the folder is missing and mkdir fails.
            File cacheDir = ImageLoaderUtils.getCacheDirectory(context, false);
            File reserveCacheDir = new File(cacheDir, "uil-images");
            if (!reserveCacheDir.exists() && !reserveCacheDir.mkdir()) {
                reserveCacheDir = cacheDir;
            }
            DiskCache diskCache = null;
            if (diskCacheSize > 0L) {
                // The LRU cache lives in a uil-images folder of the directory returned for true,
                // falling back to that directory the same way; an IOException from the constructor
                // is logged and leaves diskCache null.
                File externalCacheDir = ImageLoaderUtils.getCacheDirectory(context, true);
                File individualCacheDir = new File(externalCacheDir, "uil-images");
                File lruCacheDir = !individualCacheDir.exists() && !individualCacheDir.mkdir()
                        ? externalCacheDir : individualCacheDir;
                try {
                    diskCache = new LruDiskCache(lruCacheDir, reserveCacheDir, fileNameGenerator, diskCacheSize, 0);
                } catch (IOException e) {
                    AppLog.logError(e);
                }
            }
            // falls back to an unlimited cache when no size is set or the LRU cache fails
            if (diskCache == null) {
                File externalCacheDir = ImageLoaderUtils.getCacheDirectory(context, true);
                diskCache = new UnlimitedDiskCache(externalCacheDir, reserveCacheDir, fileNameGenerator);
            }
            configBuilder.diskCache = diskCache;
        }
        if (configBuilder.memoryCache == null) {
            Context context = configBuilder.context;
            // Sizes an LRU memory cache at one eighth of the app's heap class in bytes, using the
            // large class when the manifest asks for a large heap; for a class of 192 that is 192
            // * 1048576 / 8 = 25,165,824.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            configBuilder.memoryCache = new LruMemoryCache(memoryCacheSize);
        }
        // The downloader, decoder and default display options get plain defaults only when still
        // unset.
        if (configBuilder.downloader == null) {
            Context context = configBuilder.context;
            configBuilder.downloader = new BaseImageDownloader(context);
        }
        if (configBuilder.decoder == null) {
            configBuilder.decoder = new BaseImageDecoder(false);
        }
        if (configBuilder.defaultDisplayOptions == null) {
            configBuilder.defaultDisplayOptions = new DisplayOptions.Builder().build();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration(configBuilder, null);

        ImageLoaderManager imageLoader = ImageLoaderManager.getInstance();
        // Locking the shared manager keeps two starts from both seeing a null configuration; the
        // first configuration wins and is never replaced here.
        synchronized (imageLoader) {
            if (imageLoader.configuration == null) {
                AppLog.logDebug("Initialize ImageLoader with configuration");
                imageLoader.engine = new ImageLoaderEngine(config);
                imageLoader.configuration = config;
            } else {
                AppLog.log(Log.WARN, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }
}
