package cn.finalteam.galleryfinal.model;

/** Stand-in for GalleryFinal's PhotoInfo (not served by Maven Central): one picked image file. */
public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
