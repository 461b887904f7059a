/*
 * Returns the playlist page's content as AppUtils.fetchUrl fetches it, on the calling thread.
 */
package unnamed;

/**
 * Loads the page of a playlist.
 */
public class InfoParser {
    // The address is the playlist page's, as StringUtils.getSavedPlaylistId builds it.
    public static String loadPlaylist(String playlistUrl) {
        return AppUtils.fetchUrl(playlistUrl);
    }
}
