/*
 * A recipe category with a name, a description and its RecipeSubCategory list, parcelled so that
 * the category and every subcategory beneath it travel as one object. FullSection nests these
 * inside its own parcel.
 */
package resource.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecipeCategory implements Parcelable {

    private String catDescription;
    private String catName;
    private ArrayList<RecipeSubCategory> subcategories;

    public void setCatName(String name) {
        this.catName = name;
    }

    public String getCatName() {
        return catName;
    }

    public void setSubcategories(ArrayList<RecipeSubCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public void setCatDescription(String descrip) {
        this.catDescription = descrip;
    }

    public String getCatDescription() {
        return catDescription;
    }

    public ArrayList<RecipeSubCategory> getSubcategories() {
        return subcategories;
    }

    /**
     * Starts with an empty list so getSubcategories is non-null for a new category.
     */
    public RecipeCategory () {
        subcategories = new ArrayList<>();
    }

    /**
     * Reads the description, then the name, then the subcategory list, the same order
     * writeToParcel uses; RecipeSubCategory.CREATOR rebuilds each child along with its own
     * Level2Category list.
     */
    public RecipeCategory (Parcel read) {
        catDescription = read.readString();
        catName = read.readString();
        subcategories = new ArrayList<>();
        read.readTypedList(subcategories,RecipeSubCategory.CREATOR);
    }

    public static final Parcelable.Creator<RecipeCategory> CREATOR = new Parcelable.Creator<RecipeCategory>() {
        public RecipeCategory createFromParcel(Parcel source) {
            return new RecipeCategory(source);
        }

        public RecipeCategory[] newArray(int size) {
            return new RecipeCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Description is written before name, matching the Parcel constructor.
        dest.writeString(catDescription);
        dest.writeString(catName);
        dest.writeTypedList(subcategories);
    }
}
