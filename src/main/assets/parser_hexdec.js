// Undoes the \xNN escapes in which the site's pages carry their data, so the app's
// "sectionListRenderer" pattern can find the JSON. JsHtmlParser calls par_hex_dec({html: page}).
function par_hex_dec(data) {
    return data.html.replace(/\\x([0-9a-fA-F]{2})/g, function (match, hex) {
        return String.fromCharCode(parseInt(hex, 16));
    });
}
