package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

public interface ChildrenLoadCallback extends BaseCallback {
    void onChildrenLoadFailed(@NonNull String str, @NonNull Bundle bundle);

    void onChildrenLoaded(@NonNull String str, List<?> list, @NonNull Bundle bundle);
}
