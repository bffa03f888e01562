package app.tcc.ui;

/**
 * Base of the feed requests: the address to read and the offset of the first item asked for.
 */
public class UrlSource {

    public String url;
    public int offset;

    public UrlSource(String url, int start) {
        this.url = url;
        this.offset = start;
    }

    public String getUrlText() {
        return url;
    }
}
