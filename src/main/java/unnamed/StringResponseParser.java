/*
 * Reads the whole HTTP response body into one string and returns it as the parsed result; the id
 * argument is ignored.
 */
package unnamed;

import okhttp3.Response;

public abstract class StringResponseParser extends ResponseParserBase {
    @Override
    public Object parseResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
