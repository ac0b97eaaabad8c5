package app.leave;

import java.io.File;

/**
 * A file held as a resource.
 */
public class FileStore implements Resource {
    public final File file;

    public FileStore(File file) {
        this.file = file;
    }

    @Override
    public File get() {
        return file;
    }
}
