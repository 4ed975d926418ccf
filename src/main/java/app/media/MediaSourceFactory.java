/*
 * Collects the parts a progressive media source is built from: the given data source factory, a
 * DefaultExtractorsFactory wrapped in a kind-0 TaggedAction, a qF and a TaggedProvider built from
 * fixed arguments, and a byte target of 1048576 (1 MiB). The constructor sets each field once.
 */
package app.media;

import app.extractor.DefaultExtractorsFactory;
import app.measurement.TaggedProvider;
import app.upstream.DataSourceFactory;

import com.google.android.gms.internal.ads.qF;

public final class MediaSourceFactory implements SourceFactory {
   public final DataSourceFactory sourceFactory;
   public final TaggedAction eventHandler;
   public final qF ioBuffer;
   public final TaggedProvider allocatorFactory;
   public final int targetBufferBytes;

   public MediaSourceFactory(TaggedProvider sourceFactory) {
      DefaultExtractorsFactory extractor = new DefaultExtractorsFactory();
      TaggedAction eventHandler = new TaggedAction(extractor, 0);
      qF ioBuffer = new qF(6);
      TaggedProvider allocatorFactory = new TaggedProvider(12);
      this.sourceFactory = sourceFactory;
      this.eventHandler = eventHandler;
      this.ioBuffer = ioBuffer;
      this.allocatorFactory = allocatorFactory;
      this.targetBufferBytes = 1048576;
   }
}
