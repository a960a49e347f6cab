/*
 * A recipe subcategory with a name, main and full descriptions, a video link, the parent
 * category's description and a list of Level2Category children, all parcelled together so it can
 * be passed to another screen as an intent extra. searchListing branches on it. With children it
 * opens SubCategoryDescription; without them it opens RecipeDescription when the full description
 * has content.
 */
package resource.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecipeSubCategory implements Parcelable {

    private String subCatName;
    private String subCatMainDescription;
    private String subcatFullDescription;
    private String subcatVideoLink;
    private String previousCategoryDescription;
    /**
     * An empty list means there are no techniques below this subcategory, so a search tap goes to
     * the description screen or the no-content dialog instead of the subcategory screen.
     */
    private ArrayList<Level2Category> level2Categories;

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public void setSubCatMainDescription(String subCatMainDescription) {
        this.subCatMainDescription = subCatMainDescription;
    }

    public void setSubcatFullDescription(String subcatFullDescription) {
        this.subcatFullDescription = subcatFullDescription;
    }

    public void setSubcatVideoLink(String subcatVideoLink) {
        this.subcatVideoLink = subcatVideoLink;
    }

    public void setLevel2Categories(ArrayList<Level2Category> level2Categories) {
        this.level2Categories = level2Categories;
    }

    public void setPreviousCategoryDescription(String previousCategoyrDescription) {
        this.previousCategoryDescription = previousCategoyrDescription;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public String getSubCatMainDescription() {
        return subCatMainDescription;
    }

    public String getSubcatFullDescription() {
        return subcatFullDescription;
    }

    public String getSubcatVideoLink() {
        return subcatVideoLink;
    }

    public String getPreviousCategoryDescription() {
        return previousCategoryDescription;
    }

    public ArrayList<Level2Category> getLevel2Categories() {
        return level2Categories;
    }


    /**
     * A new subcategory starts with an empty list so the size() check in searchListing works
     * without a null test, unless a setter later stores null.
     */
    public RecipeSubCategory() {
        level2Categories = new ArrayList<>();
    }

    /**
     * Reads in the order writeToParcel writes: name, main, full, video link, previous description,
     * then the children via Level2Category.CREATOR. The list is created first because
     * readTypedList fills an existing list.
     */
    public RecipeSubCategory (Parcel in) {
        subCatName = in.readString();
        subCatMainDescription = in.readString();
        subcatFullDescription = in.readString();
        subcatVideoLink = in.readString();
        previousCategoryDescription = in.readString();
        level2Categories = new ArrayList<>();
        in.readTypedList(level2Categories,Level2Category.CREATOR);
    }

    public static final Parcelable.Creator<RecipeSubCategory> CREATOR = new Parcelable.Creator<RecipeSubCategory>() {
        public RecipeSubCategory createFromParcel(Parcel source) {
            return new RecipeSubCategory(source);
        }

        public RecipeSubCategory[] newArray(int size) {
            return new RecipeSubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor, with the typed list last.
        dest.writeString(subCatName);
        dest.writeString(subCatMainDescription);
        dest.writeString(subcatFullDescription);
        dest.writeString(subcatVideoLink);
        dest.writeString(previousCategoryDescription);
        dest.writeTypedList(level2Categories);
    }

}
