package unnamed;

public class StringResultListener implements SearchParser.StringCallback {
    public final TopFragment owner;

    public StringResultListener(TopFragment a9) {
        owner = a9;
    }

    @Override
    public void onResult(String string) {
        // Store the id before messaging, so the handler for message 2 can read it.
        owner.playlistId = string;
        owner.uiHandler.sendEmptyMessage(2);
    }
}
