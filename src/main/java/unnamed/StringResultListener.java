package unnamed;

public class StringResultListener implements SearchParser.ResultCallback {
    public final PlaylistIdHost owner;

    public StringResultListener(PlaylistIdHost a9) {
        owner = a9;
    }

    @Override
    public void onResult(String string) {
        // Store the id before messaging, so the handler for message 2 can read it.
        owner.playlistId = string;
        owner.uiHandler.sendEmptyMessage(2);
    }
}
