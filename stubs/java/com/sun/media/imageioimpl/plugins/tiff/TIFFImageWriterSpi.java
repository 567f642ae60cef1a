package com.sun.media.imageioimpl.plugins.tiff;

/**
 * Stand-in for the TIFF writer provider of the Java Advanced Imaging Image I/O tools, whose jar
 * is not served: it hands on to jai-imageio-core's provider, which does the work.
 */
public class TIFFImageWriterSpi extends com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriterSpi {
}
