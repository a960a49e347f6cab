/*
 * Shows a list of TableItem objects as rows of the normal_cell layout, each with the item's cell
 * text in rowText.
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

public class ListAdapter extends ArrayAdapter<TableItem> {

    Context context;
    private final ArrayList<TableItem> itemsArrayList;

    public ListAdapter(Context mContext, ArrayList<TableItem> arrayList){
        super(mContext, R.layout.normal_cell, arrayList);
        this.context = mContext;
        this.itemsArrayList = arrayList;
    }

    /**
     * Inflates a new row on every call, ignoring convertView, and fills its label from the item at
     * position; itemsArrayList is the same list passed to the superclass, so positions line up.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)  context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.normal_cell, parent, false);

        TextView labelView = (TextView) rowView.findViewById(R.id.rowText);

        labelView.setText(itemsArrayList.get(position).getCellText());

        return rowView;
    }

}
