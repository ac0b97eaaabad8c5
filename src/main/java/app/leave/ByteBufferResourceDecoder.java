/*
 * Glide transcoder that turns a decoded GifDrawable resource into a byte-array resource. It reads
 * the drawable's ByteBuffer and passes the bytes from ByteBufferUtil.toBytes to a BytesResource.
 * The options argument is ignored, and the incoming resource is never recycled here.
 */
package app.leave;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class ByteBufferResourceDecoder implements ResourceTranscoder<GifDrawable, byte[]> {
    // Copies the bytes of the held buffer into a new resource.
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        ByteBuffer buffer = resource.get().getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
