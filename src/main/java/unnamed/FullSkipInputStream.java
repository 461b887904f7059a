package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullSkipInputStream extends FilterInputStream {

    public FullSkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    // Keeps skipping until n bytes are skipped or the end of the stream is reached.
    @Override
    public long skip(long n) throws IOException {
        long skippedfully = 0;

        while (skippedfully < n){
            long skippedPosition = in.skip(n - skippedfully);
            // skip may return 0 without the stream having ended. Reading one byte tells a stall
            // apart from the end. The result is below n only when the end is reached.
            if (skippedPosition == 0){
                if (read() < 0)
                    break;
                skippedPosition = 1;
            }
            skippedfully += skippedPosition;
        }
        return skippedfully;
    }
}
