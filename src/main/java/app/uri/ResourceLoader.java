/*
 * Serializable abstract contract for loading a URI into a raw Map and for close, where either
 * method can throw IOException.
 */
package app.uri;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.Map;

public abstract class ResourceLoader implements Serializable {

    public abstract Map load(URI uri) throws IOException;

    public abstract void close() throws IOException;
}
