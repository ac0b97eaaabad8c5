package app.leave;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class ByteBuffers {
    public static byte[] toBytes(ByteBuffer buffer) {
        return ByteBufferUtil.toBytes(buffer);
    }
}
