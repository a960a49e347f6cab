/*
 * One row of a Listing table: the text that ListAdapter shows in the row's rowText.
 */
package resource.classes;

public class TableItem {

    private String cellText;

    public TableItem(String cellText) {
        this.cellText = cellText;
    }

    public String getCellText() {
        return cellText;
    }
}
