/*
 * Feeds the home screen grid: the cell count is the length of grid_array, and each cell shows the
 * name at its position with the drawable at the same index of grid_image_array. Inflated cells are
 * reused, with their child views cached in a holder stored in the view tag.
 */
package pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pritevo.mount.litera.zee.school.bharaulia.motihari.bihar.R;

public class HomeGridAdapter extends BaseAdapter {
    private Context context;

    String[] gridName;
    /**
     * Indexed in step with gridName, so grid_image_array needs at least as many entries as
     * grid_array.
     */
    TypedArray gridImage;

    public HomeGridAdapter(Context context) {
        this.context = context;
        this.gridName = context.getResources().getStringArray(R.array.grid_array);
        this.gridImage = context.getResources().obtainTypedArray(R.array.grid_image_array);
    }

    @Override
    public int getCount()
    {
        return gridName.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; HomeActivity's click listener works from the position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MyViewHolder myViewHolder;
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A null convertView means no cell is available for reuse, so one is inflated and its
        // holder attached; otherwise the holder saved in the tag avoids repeated findViewById
        // calls.
        if(convertView==null)
        {
            convertView = layoutInflater.inflate(R.layout.adapter_grid_home_layout, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        }
        else
        {
            myViewHolder = (MyViewHolder)convertView.getTag();
        }

        myViewHolder.textViewName.setText(gridName[position]);
        myViewHolder.imageView.setImageDrawable(gridImage.getDrawable(position));
        return convertView;
    }

    private class MyViewHolder
    {
        TextView textViewName;
        ImageView imageView;
        public MyViewHolder(View row)
        {
            textViewName = row.findViewById(R.id.grid_textView);
            imageView = row.findViewById(R.id.grid_imageview);
        }
    }
}
