package com.sun.media.imageioimpl.plugins.tiff;

import javax.imageio.spi.ImageWriterSpi;

/**
 * Stand-in for the TIFF writer of the Java Advanced Imaging Image I/O tools, whose jar is not
 * served: it hands on to jai-imageio-core's TIFF writer, which does the work.
 */
public class TIFFImageWriter extends com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriter {

    public TIFFImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }
}
