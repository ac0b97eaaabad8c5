package app.leave;

import java.nio.ByteBuffer;

public interface BufferHolder {
    ByteBuffer getBuffer();
}
