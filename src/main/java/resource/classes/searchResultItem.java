/*
 * A tappable search row holding its title, its subtitle and the model object it stands for.
 */
package resource.classes;

public class searchResultItem implements DefaultItem {

    private String cellText;
    private String subtitleText;
    /**
     * Holds the RecipeSubCategory or Level2Category the row was made from; searchListing tests it
     * with instanceof to choose which screen to open.
     */
    private Object resultType;

    public searchResultItem (String text, String subtitleText, Object resultType) {
        this.cellText = text;
        this.subtitleText = subtitleText;
        this.resultType = resultType;
    }

    public String getCellText() {
        return cellText;
    }

    public void setCellText(String cellText) {
        this.cellText = cellText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setResultType(Object resultType) {
        this.resultType = resultType;
    }

    public Object getResultType() {
        return resultType;
    }

    /**
     * Always false, so SearchListAdapter draws this row with the result cell.
     */
    @Override
    public boolean isSection() {
        return false;
    }
}
