/*
 * Declares a pool that hands out ByteBuffers for a requested size and takes them back.
 */
package buffer.pool;

import java.nio.ByteBuffer;

public interface ByteBufferPool {
    void release(ByteBuffer buffer);

    ByteBuffer acquire(int size);
}
