/*
 * Renders the mixed search list, drawing each DefaultItem with the searchheadercell layout when
 * isSection is true and with searchresultcell otherwise. searchListing builds the list in
 * getallResults and reads the same list back in its click handler.
 */
package resource.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import brasavio.ucb.Advanced.R;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter<DefaultItem> {

    private Context context;
    private LayoutInflater searchInflater;
    private ArrayList<DefaultItem> results;

    public SearchListAdapter (Context context, ArrayList<DefaultItem> res) {
        // Layout id 0 is passed because getView supplies its own layouts and never uses the
        // superclass's.
        super(context,0,res);
        this.context = context;
        results = res;
        searchInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // For every non-null item a fresh view is inflated, so a header view is never recycled as
        // a result row or the other way round. A null item returns convertView as it came.
        View v = convertView;

        DefaultItem i = results.get(position);

        if (i != null) {
            if (i.isSection()) {
                SearchHeaderItem si = (SearchHeaderItem)i;
                v = searchInflater.inflate(R.layout.searchheadercell,parent,false);
                // Setting a click listener, even a null one, makes the view clickable, so the
                // header view takes the tap and the list's item click does not fire for it; long
                // clicks are turned off as well.
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                final TextView sectionView = (TextView)v.findViewById(R.id.searchHeaderText);
                sectionView.setText(si.getHeaderText());
                final TextView numberTextView = (TextView) v.findViewById(R.id.searchHeaderNumberText);
                // Appending "" turns the int into text; passing the int alone to setText would be
                // read as a string resource id.
                numberTextView.setText(si.getRowCount() + "");

            }
            else  {
                searchResultItem ei = (searchResultItem)i;
                v = searchInflater.inflate(R.layout.searchresultcell,parent,false);
                final TextView title = (TextView)v.findViewById(R.id.rowTitle);
                final TextView subtitle = (TextView)v.findViewById(R.id.rowSubTitle);

                // The null checks let a layout without either text view still render.
                if (title != null) {
                    title.setText(ei.getCellText());
                }
                if (subtitle != null) {
                    subtitle.setText(ei.getSubtitleText());
                }
            }
        }

        return v;
    }

}
