/*
 * Lists quiz result strings with a tick or a cross beside each one. A row shows the tick when its
 * position appears in the indexes list given to the constructor.
 */
package resource.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brasavio.ucb.Advanced.R;

import java.util.ArrayList;

public class QuizResultsAdapter extends ArrayAdapter<String> {

    Context context;
    private final ArrayList<String> itemsArrayList;
    private final ArrayList<Integer> indexes;

    /**
     * indexs holds row positions; any position missing from it gets the cross.
     */
    public QuizResultsAdapter(Context mContext, ArrayList<String> arrayList, ArrayList<Integer> indexs){
        super(mContext, R.layout.quiz_results_cell, arrayList);
        this.context = mContext;
        this.itemsArrayList = arrayList;
        this.indexes = indexs;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)  context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.quiz_results_cell, parent, false);

        TextView labelView = (TextView) rowView.findViewById(R.id.rowText);

        ImageView rightImageView = (ImageView) rowView.findViewById(R.id.tickCross);

        Boolean tickCross = false;
        // Linear search of indexes for this row; e.g. with indexes [0, 2], row 2 gets the tick and
        // row 1 the incorrect image. The Integer element is unboxed for the comparison because
        // position is an int.
        for (int i = 0 ; i < indexes.size(); i++) {
            if (indexes.get(i) == position) {
                tickCross = true;
                break;
            }
        }


        if (tickCross) {
            rightImageView.setImageResource(R.drawable.tick);
        } else {
            rightImageView.setImageResource(R.drawable.incorrect);
        }

        labelView.setText(itemsArrayList.get(position));

        return rowView;
    }

}
