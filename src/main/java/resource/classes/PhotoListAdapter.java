/*
 * Shows PhotoItem objects as normal_cell rows labelled with each item's file name, in the same way
 * ListAdapter shows TableItem rows.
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

public class PhotoListAdapter extends ArrayAdapter<PhotoItem>{

    Context context;
    private final ArrayList<PhotoItem> itemsArrayList;

    public PhotoListAdapter(Context mContext, ArrayList<PhotoItem> arrayList){
        super(mContext, R.layout.normal_cell, arrayList);
        this.context = mContext;
        this.itemsArrayList = arrayList;
    }

    /**
     * Builds a new row each call without reusing convertView; the constructor's list is both the
     * superclass data and itemsArrayList, so position indexes the same element in each.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)  context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.normal_cell, parent, false);

        TextView labelView = (TextView) rowView.findViewById(R.id.rowText);

        labelView.setText(itemsArrayList.get(position).getFileName());

        return rowView;
    }

}
