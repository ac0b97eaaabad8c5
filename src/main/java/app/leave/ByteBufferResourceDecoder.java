package app.leave;

import java.nio.ByteBuffer;

public class ByteBufferResourceDecoder implements ResourceConverter {
    // Copies the bytes of the held buffer into a new resource.
    @Override
    public Resource convert(Resource resource, Options options) {
        // Unchecked cast: a held object that is not a BufferHolder throws ClassCastException.
        ByteBuffer buffer = ((BufferHolder) resource.get()).getBuffer();
        return new ByteArrayResource(ByteBuffers.toBytes(buffer));
    }
}
