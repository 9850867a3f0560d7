// Stand-in for TakePhoto's CropOptions (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/** Crop settings; cropping is left to the device's camera app, so they are only carried. */
public class CropOptions {
    private int outputX, outputY;
    private boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
