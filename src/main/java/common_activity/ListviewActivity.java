/*
 * Shows a screen with the shared toolbar titled "Tiện ích" and a list of three fixed text labels.
 * An inner ArrayAdapter inflates each row from an image-text-image layout and fills only its text
 * view. A view holder stored in each row's tag lets recycled rows skip the view lookup.
 */
package common_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import java.util.ArrayList;

public class ListviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_listview);

        // The toolbar is set up before the list, after setContentView has inflated the layout that
        // contains both.
        XulyToolbar();

        ListView lv = (ListView) findViewById(R.id.listview);
        ArrayList<String> list = new ArrayList<>();
        list.add("Tìm ATM");
        list.add("Tìm ngân hàng");
        list.add("Chia tiền");
        // The adapter receives the application context, and its row layout must contain a TextView
        // with id textview.
        lv.setAdapter(new AdapterLv(getApplicationContext(), R.layout.cm_item_lv_image_text_image, list));
    }

    /**
     * Same toolbar setup as in InfoActivity: back arrow on the left, right image hidden with GONE,
     * and the title in the center.
     */
    void XulyToolbar() {
        ImageView backImg = (ImageView) findViewById(R.id.left_img);
        ImageView rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.GONE);
        TextView centertv = (TextView) findViewById(R.id.center_tv);

        backImg.setImageResource(R.drawable.back);
        centertv.setText("Tiện ích");

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Keeps its own reference to the list passed to super, so getView reads the same list that
     * sets the adapter's row count.
     */
    private class AdapterLv extends ArrayAdapter<String> {
        LayoutInflater inflater;
        int layoutResId;
        ArrayList<String> models;


        Context ctx;

        public AdapterLv(Context ctx, int layoutResourceId,
                         ArrayList<String> models) {
            super(ctx, layoutResourceId, models);
            this.models = models;
            this.inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutResId = layoutResourceId;
            this.ctx = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // A row is inflated only when the list has no recycled view to offer. The holder is
            // then stored in the tag, and recycled rows read it back instead of calling
            // findViewById again.
            if (view == null) {
                // Passing parent with false applies the parent's layout params without adding the
                // row, since the ListView attaches the returned view itself.
                view = inflater.inflate(layoutResId, parent, false);
                holder = new ViewHolder();

                holder.tv1 = (TextView) view
                        .findViewById(R.id.textview);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // đặt text
            String model = models.get(position);

            holder.tv1.setText(model);

            return view;
        }


        private class ViewHolder {
            TextView tv1;

        }
    }

}
