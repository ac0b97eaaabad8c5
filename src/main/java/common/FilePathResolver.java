/*
 * Turns a picked Uri into a path that File APIs can open. The cache copy is named from the Uri's
 * hash, so picking the same document again overwrites the earlier copy, and every copy carries the
 * .pdf suffix whatever its content.
 */
package common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A readable file path for a picked document: a file: Uri is its own path, other content is
 * copied from the ContentResolver into the cache folder. Null when nothing can be read.
 */
public class FilePathResolver {
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked-" + Math.abs(uri.toString().hashCode()) + ".pdf");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
