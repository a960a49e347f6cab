/*
 * isSection tells SearchListAdapter whether to cast a row to SearchHeaderItem or to
 * searchResultItem.
 */
package resource.classes;

public interface DefaultItem {

    public boolean isSection ();

}
