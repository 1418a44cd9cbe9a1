package cn.finalteam.galleryfinal;

/** Stand-in for GalleryFinal's FunctionConfig (not served by Maven Central): how many photos a pick may return. */
public class FunctionConfig {
    final int maxSize;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
    }

    public static class Builder {
        private int maxSize = 9;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
