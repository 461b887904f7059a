package unnamed;

import android.content.Context;
import android.os.StatFs;

import androidx.annotation.VisibleForTesting;

import java.io.File;

public final class DiskCacheDownloader implements t3 {
    @VisibleForTesting
    public final pf.a client;
    
    public DiskCacheDownloader(final Context context) {
        final StringBuilder sharedBuilder = n4.a;
        final File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        // 5242880 bytes is 5 MB (5 × 1024 × 1024). It is kept as the size whenever StatFs throws
        // for the cache directory.
        final long n = 5242880L;
        long n2 = n;
        try {
            final StatFs statFs = new StatFs(file.getAbsolutePath());
            // For example, 2,000,000 blocks of 4,096 bytes give 163,840,000 bytes, which the clamp
            // below cuts to 50 MB.
            n2 = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
        }
        catch (IllegalArgumentException ex) {
            // keep the default size when the cache directory cannot be queried
        }
        // 2% of the disk, clamped between 5 MB and 50 MB
        final long max = Math.max(Math.min(n2, 52428800L), 5242880L);
        final og.a builder = new og.a();
        final og.a builder2 = builder;
        builder2.k = new nf(file, max);
        final og client = new og(builder2);
        this.client = client;
    }
}
