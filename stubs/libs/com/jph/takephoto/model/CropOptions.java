// Stand-in for TakePhoto's CropOptions (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

/** Crop settings; cropping is left to the device's camera app, so none of them is kept. */
public class CropOptions {
    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            return this;
        }

        public Builder setOutputY(int outputY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
