package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles file-scheme URIs. It streams the bytes through the ContentResolver and reads the EXIF
 * orientation from the path.
 */
public class FileRequestHandler extends ContentRequestHandler {


    public FileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(ImageRequest data) {
        return ContentResolver.SCHEME_FILE.equals(data.uri.getScheme());
    }

    @Override
    public ImageResultHolder.ImageResult load(ImageRequest request, int networkPolicy) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(request.uri);
        SourceStream source = StringUtils.toSourceStream(inputStream);
        LoadSourceHolder.LoadSource loadedFrom = LoadSourceHolder.LoadSource.DISK;
        // ExifInterface opens the file again by path, which works because the scheme is file. A
        // missing tag defaults to normal orientation.
        ExifInterface exifInterface = new ExifInterface(request.uri.getPath());
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // No bitmap is returned. The image is carried only as the source stream.
        return new ImageResultHolder.ImageResult(null, source, loadedFrom, orientation);

    }
}
