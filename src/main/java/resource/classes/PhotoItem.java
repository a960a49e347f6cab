/*
 * A saved photo: the name shown in PhotoListing, the path of its JPEG and the name of the entry it
 * was taken for. It travels to PhotoPreview as the Parcelable extra "selectedPhoto".
 */
package resource.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoItem implements Parcelable {

    private String fileName;
    private String photoPath;
    private String sectionName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getSectionName() {
        return sectionName;
    }

    public PhotoItem() {}

    /**
     * Reads in write order: file name, path, section name.
     */
    public PhotoItem(Parcel in) {
        fileName = in.readString();
        photoPath = in.readString();
        sectionName = in.readString();
    }

    public static final Parcelable.Creator<PhotoItem> CREATOR = new Parcelable.Creator<PhotoItem>() {
        public PhotoItem createFromParcel(Parcel source) {
            return new PhotoItem(source);
        }

        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(photoPath);
        dest.writeString(sectionName);
    }
}
