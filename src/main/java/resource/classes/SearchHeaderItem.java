/*
 * Section header row for SearchListAdapter, carrying the header text and the count shown beside
 * it.
 */
package resource.classes;

public class SearchHeaderItem implements DefaultItem {

    /**
     * Shown beside the header; searchListing passes the size of the matching result list.
     */
    private int rowCount;
    private String headerText;

    public SearchHeaderItem(String headerText, int rowCount) {
        this.headerText = headerText;
        this.rowCount = rowCount;
    }

    public void setHeaderText(String headerText,int rowCount) {
        this.headerText = headerText;
        this.rowCount = rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Always true, which makes SearchListAdapter cast this row to SearchHeaderItem.
     */
    @Override
    public boolean isSection() {
        return true;
    }
}
