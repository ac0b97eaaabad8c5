package app.leave;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Adds nothing to SimpleResource; only passes the file upward.
 */
public class FileBackedStore extends SimpleResource<File> {
    public FileBackedStore(File file) {
        super(file);
    }
}
