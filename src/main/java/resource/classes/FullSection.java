/*
 * Holds a named section with a description and its list of RecipeCategory objects. It can travel
 * through a Parcel with the whole tree beneath it, because each category writes its subcategories
 * and each of those writes its Level2Category list. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package resource.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FullSection implements Parcelable {

    private String sectName;
    private String sectDescription;
    private ArrayList<RecipeCategory> allCategories;

    public void setSectDescription(String sectDescription) {
        this.sectDescription = sectDescription;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public void setAllCategories(ArrayList<RecipeCategory> allCategories) {
        this.allCategories = allCategories;
    }

    public String getSectDescription() {
        return sectDescription;
    }

    public String getSectName() {
        return sectName;
    }

    public ArrayList<RecipeCategory> getAllCategories() {
        return allCategories;
    }

    /**
     * Starts with an empty list so getAllCategories is non-null until a setter replaces it.
     */
    public FullSection () {
        allCategories = new ArrayList<>();
    }

    public FullSection (Parcel in) {
        sectName = in.readString();
        sectDescription = in.readString();
        allCategories = new ArrayList<>();
        // RecipeCategory.CREATOR rebuilds each category, which in turn reads the nested lists.
        in.readTypedList(allCategories,RecipeCategory.CREATOR);
    }

    public static final Parcelable.Creator<FullSection> CREATOR = new Parcelable.Creator<FullSection>() {
        public FullSection createFromParcel(Parcel in) {
            return new FullSection(in);
        }

        public FullSection[] newArray(int size) {
            return new FullSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, description, categories mirrors the Parcel constructor; changing one
        // side without the other misreads every field after the change.
        dest.writeString(sectName);
        dest.writeString(sectDescription);
        dest.writeTypedList(allCategories);
    }
}
