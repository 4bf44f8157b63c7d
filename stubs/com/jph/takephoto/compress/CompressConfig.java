// Stand-in for the TakePhoto library (com.jph.takephoto), which is not served: only what the app calls.
package com.jph.takephoto.compress;

/** The stand-in's pictures are already small, so the settings are not kept. */
public class CompressConfig {
    public static class Builder {
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
