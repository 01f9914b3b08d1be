/*
 * Opens a classpath resource by absolute path through String's class.
 */
package unnamed;

import java.io.InputStream;

public final class ResourceLoader
{
    public static InputStream open(String path) {
        return "".getClass().getResourceAsStream(path);
    }
}
