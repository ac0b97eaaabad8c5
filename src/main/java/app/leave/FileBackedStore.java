package app.leave;

import java.io.File;

/**
 * Adds nothing to FileStore; only passes the file upward.
 */
public class FileBackedStore extends FileStore {
    public FileBackedStore(File file) {
        super(file);
    }
}
