/*
 * A technique entry with a name, main and full descriptions, a video link and the description of
 * the subcategory it sits under, copied through a Parcel so it can be passed between screens as an
 * intent extra. searchListing uses the name and the previous-subcategory description as a row's
 * title and subtitle. It uses the full description to decide whether there is content to open.
 */
package resource.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class Level2Category implements Parcelable {

    private String level2Name;
    private String level2MainDescription;
    private String level2FullDescription;
    private String level2VideoLink;
    private String previousSubCategoryDescription;

    public void setLevel2Name(String level2Name) {
        this.level2Name = level2Name;
    }

    public void setLevel2MainDescription(String level2MainDescription) {
        this.level2MainDescription = level2MainDescription;
    }

    public void setLevel2FullDescription(String level2FullDescription) {
        this.level2FullDescription = level2FullDescription;
    }

    public void setLevel2VideoLink(String level2VideoLink) {
        this.level2VideoLink = level2VideoLink;
    }

    public void setPreviousSubCategoryDescription(String previousSubCategoryDescription) {
        this.previousSubCategoryDescription = previousSubCategoryDescription;
    }

    public String getLevel2Name() {
        return level2Name;
    }

    public String getLevel2MainDescription() {
        return level2MainDescription;
    }

    public String getLevel2FullDescription() {
        return level2FullDescription;
    }

    public String getLevel2VideoLink() {
        return level2VideoLink;
    }

    public String getPreviousSubCategoryDescription() {
        return previousSubCategoryDescription;
    }

    public Level2Category() {}

    /**
     * Reads in write order: name, full, main, video link, previous description. Full comes before
     * main here, unlike the field declarations, and both sides must keep that order.
     */
    public Level2Category(Parcel in) {
        level2Name = in.readString();
        level2FullDescription = in.readString();
        level2MainDescription = in.readString();
        level2VideoLink = in.readString();
        previousSubCategoryDescription = in.readString();
    }

    public static final Parcelable.Creator<Level2Category> CREATOR = new Parcelable.Creator<Level2Category>() {
        public Level2Category createFromParcel(Parcel source) {
            return new Level2Category(source);
        }

        public Level2Category[] newArray(int size) {
            return new Level2Category[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; since every field is a string, a swapped
        // pair would silently exchange values instead of failing.
        dest.writeString(level2Name);
        dest.writeString(level2FullDescription);
        dest.writeString(level2MainDescription);
        dest.writeString(level2VideoLink);
        dest.writeString(previousSubCategoryDescription);
    }
}
