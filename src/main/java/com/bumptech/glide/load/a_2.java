/*
 * Asks a list of ImageHeaderParser instances in order for an image's type or orientation, stopping
 * at the first definite answer. Each public method adapts one source (ByteBuffer, InputStream or
 * ParcelFileDescriptorRewinder) into a callback of interface h (type) or g (orientation). That
 * callback restores the source to its start after every parser. The private loops h() and d() walk
 * the list and treat UNKNOWN or -1 as "try the next parser".
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {

  /**
   * A null buffer returns UNKNOWN without asking any parser. The buffer is rewound
   * after every parser, even one that throws.
   */
  public static ImageHeaderParser.ImageType g(List parsers, final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return h(parsers, new h() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(byteBuffer);
        } finally {
          byteBuffer.rewind();
        }
      }
    });
  }


  /**
   * A null stream gives UNKNOWN. A stream without mark support is wrapped in a
   * RecyclableBufferedInputStream drawing buffers from the pool, so it can be reset between
   * parsers.
   */
  public static ImageHeaderParser.ImageType f(List parsers, final InputStream inputStream, final ArrayPool byteArrayPool) throws IOException {
    ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
    InputStream markableStream = inputStream;
    if (inputStream == null) {
      return imageType;
    }
    if (!markableStream.markSupported()) {
      markableStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
    }
    // Each reset() below returns to this mark. 5242880 is 5 × 1024 × 1024 bytes, the most a parser
    // may read while reset() can still be relied on under the InputStream mark contract.
    markableStream.mark(5242880);
    final InputStream resettableStream = markableStream;
    return h(parsers, new h() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(resettableStream);
        } finally {
          // Resetting in finally means the next parser starts at the header even if this one
          // threw. A failed reset throws and ends the loop.
          resettableStream.reset();
        }
      }
    });
  }

  /**
   * Each parser reads through a new buffered stream opened on the rewound descriptor. The finally
   * block returns that stream's buffer to the pool and rewinds the descriptor again, so the caller
   * finds it at the start.
   */
  public static ImageHeaderParser.ImageType e(List parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
    return h(parsers, new h() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream recyclableBufferedInputStream = null;
        try {
          recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getType(recyclableBufferedInputStream);
        } finally {
          if (recyclableBufferedInputStream != null) {
            recyclableBufferedInputStream.release();
          }
          parcelFileDescriptorRewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * Stops at the first type other than UNKNOWN. For example, with parsers giving UNKNOWN, then
   * JPEG, the third parser is never asked. An empty list gives UNKNOWN, and an exception from any
   * parser propagates at once.
   */
  private static ImageHeaderParser.ImageType h(List parsers, h parser) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser.ImageType parse = parser.a((ImageHeaderParser) parsers.get(i));


      if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
        return parse;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Orientation counterpart of g(): a null buffer returns -1 without asking any parser, and the
   * buffer is rewound after each attempt.
   */
  public static int c(List parsers, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
    if (byteBuffer == null) {
      return -1;
    }
    return d(parsers, new g() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(byteBuffer, arrayPool);
        } finally {
          byteBuffer.rewind();
        }
      }
    });
  }

  /**
   * Orientation counterpart of f(), with the same wrapping and mark limit. Parsers also get the
   * pool for their own buffers.
   */
  public static int b(List parsers, final InputStream inputStream, final ArrayPool byteArrayPool) throws IOException {
    if (inputStream == null) {
      return -1;
    }
    InputStream markableStream = inputStream;
    if (!inputStream.markSupported()) {
      markableStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
    }
    markableStream.mark(5242880);
    final InputStream resettableStream = markableStream;
    return d(parsers, new g() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(resettableStream, byteArrayPool);
        } finally {
          resettableStream.reset();
        }
      }
    });
  }

  /**
   * Orientation counterpart of e(): it opens a fresh descriptor stream per parser, then releases
   * it and rewinds afterwards.
   */
  public static int a(List parsers, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool byteArrayPool) throws IOException {
    return d(parsers, new g() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream recyclableBufferedInputStream = null;
        try {
          recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
          return parser.getOrientation(recyclableBufferedInputStream, byteArrayPool);
        } finally {
          if (recyclableBufferedInputStream != null) {
            recyclableBufferedInputStream.release();
          }
          parcelFileDescriptorRewinder.rewindAndGet();
        }
      }
    });
  }

  /**
   * -1 is the "unknown" sentinel. For example, results of -1 then 6 return 6, and an empty list or
   * all -1 returns -1.
   */
  private static int d(List parsers, g parser) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      int parse = parser.a((ImageHeaderParser) parsers.get(i));
      if (parse != -1) {
        return parse;
      }
    }
    return -1;
  }

  /**
   * Orientation callback; it must leave its source rewound so later parsers see the same bytes.
   */
  private interface g {
    int a(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Type callback, with the same rewind duty as g.
   */
  private interface h {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
