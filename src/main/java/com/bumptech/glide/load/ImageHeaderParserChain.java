/*
 * Asks a caller-ordered list of image header parsers, one after another, for an image's type or
 * orientation, and returns the first known answer. The stream methods make the stream markable,
 * mark it once and reset after each parser, so every parser reads from the same starting point.
 * The ByteBuffer method hands the same buffer object to each parser in turn. When no parser knows,
 * the unknown value is returned rather than an exception.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public abstract class ImageHeaderParserChain {

  public static int getOrientation(List<ImageHeaderParser> parsers,
      InputStream is, final ArrayPool byteArrayPool) throws IOException {
    // UNKNOWN_ORIENTATION is returned for a null stream and when every parser gives up.
    if (is == null) return ImageHeaderParser.UNKNOWN_ORIENTATION;

    // Streams without mark support are wrapped in RecyclableBufferedInputStream because the loop below depends on mark and
    // reset.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Every parser starts from this mark. A parser that reads more than 5 * 1024 * 1024 =
    // 5,242,880 bytes may void the mark, and then the reset below can fail.
    is.mark(5 * 1024 * 1024);
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        int orientation = parser.getOrientation(is, byteArrayPool);
        // The first parser that gives an answer wins, so the order of the list sets priority.
        if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
          return orientation;
        }
      } finally {
        // The reset sits in finally so that the next parser starts at the mark even when this one
        // throws. The exception still propagates and stops the loop.
        is.reset();
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION; // We failed to obtain the image orientation
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) return ImageHeaderParser.ImageType.UNKNOWN;

    // As in getOrientation, a stream without mark support is wrapped in a
    // RecyclableBufferedInputStream that borrows its buffers from byteArrayPool.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    is.mark(5 * 1024 * 1024);
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        ImageHeaderParser.ImageType type = parser.getType(is);
        // UNKNOWN means this parser does not recognise the data, so the loop moves on to the next
        // one.
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        is.reset();
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
    // There is no mark or reset here. Each parser receives the same buffer object, so the buffer's
    // position between parsers is whatever the previous parser left.
    if (buffer == null) return ImageHeaderParser.ImageType.UNKNOWN;

    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = parser.getType(buffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
