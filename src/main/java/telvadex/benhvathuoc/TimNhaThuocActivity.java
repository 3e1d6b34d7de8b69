/*
 * Shows a search screen where the user picks a province and a district from a dialog list, with
 * the title chosen by the "giaodien" intent extra. onCreate reads that extra, sets up the toolbar
 * and builds both lists and their adapters, and each picker opens moDialogChon with its own type
 * constant. Picking a row writes its text into the matching TextView, which the adapter then reads
 * to mark the selected row. XulySearchField adds a debounced text filter that narrows a list in
 * place through doSearch. dispatchTouchEvent hides the soft keyboard when a tap lands outside the
 * focused input.
 */
package telvadex.benhvathuoc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import common_utils.MyEffect;

import brilenex.listviewindexable.IndexableListView;

import java.util.ArrayList;
import java.util.TimerTask;

public class TimNhaThuocActivity extends AppCompatActivity {
    /**
     * Values expected in the "giaodien" extra; 141 gives the pharmacy title and any other value,
     * including the default 0, gives the hospital title.
     */
    public static int GIAODIEN_timnhathuoc = 141;
    public static int GIAODIEN_timbenhvien = 142;
    /**
     * Set from the intent in onCreate and read by XulyToolbar and the search button.
     */
    int curGiaodien ;

    /**
     * These lists are the same objects held by the adapters, so changes made by doSearch show up
     * in the dialogs after notifyDataSetChanged.
     */
    ArrayList<String> dataTinhthanhs ;
    ArrayList<String> dataQuanhuyens ;
    TextView tvChontinhthanh;
    TextView  tvChonquanhuyen;

    AdapterLv adapterTinhthanh, adapterQuanhuyen;


    //xulysearch
    EditText etSearch;
    /**
     * Set by each text change and cleared once the timer task has queued a search, so one burst of
     * typing causes at most one search.
     */
    boolean detectSearch=false;
    java.util.Timer timerCheckInputNhapSearch;
    /**
     * Time in milliseconds of the last edit, compared by the timer task against the current time.
     */
    double last_text_edit=0;
    int countStartSearch=0;
    int countEndSearch=0;

    /**
     * Select which list, adapter and result TextView a dialog or search works on.
     */
    int TYPE_tinhthanh = 1;
    int TYPE_quanhuyen = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        curGiaodien=0;
         dataTinhthanhs = new ArrayList<String>();
         dataQuanhuyens = new ArrayList<String>();

        setContentView(R.layout.tim_nhathuoc);
        // Must be read before XulyToolbar runs, because the toolbar title depends on it.
        curGiaodien = getIntent().getIntExtra("giaodien", 0);

        View spin_tinhthanh = findViewById(R.id.spin_chontinhthanh);
        tvChontinhthanh = (TextView)findViewById(R.id.spin_chontinhthanh_txt);

        View spin_quanhuyen = findViewById(R.id.spin_chonquanhuyen);
        tvChonquanhuyen = (TextView)findViewById(R.id.spin_chonquanhuyen_txt);

        spin_tinhthanh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);

                moDialogChon(TYPE_tinhthanh, tvChontinhthanh);


            }
        });
        spin_quanhuyen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);

                moDialogChon(TYPE_quanhuyen, tvChonquanhuyen);


            }
        });


        TextView edt_duongxaphuong = (TextView)findViewById(R.id.edt_duongxaphuong);
         Button btnTimNhathuoc = (Button)findViewById(R.id.btn_timnhathuoc);
        btnTimNhathuoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curGiaodien == GIAODIEN_timnhathuoc) {

                } else {

                }
            }
        });



        XulyToolbar();
        // Builds the adapters that moDialogChon attaches, so it must run before a picker can be
        // opened.
        LayDataTinhthanhsQuanhuyens();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void XulyToolbar() {

        ImageView btnMenu = (ImageView) findViewById(R.id.left_img);
        btnMenu.setVisibility(View.GONE);

        ImageView btn_home = (ImageView) findViewById(R.id.right_img);
        btn_home.setImageResource(R.drawable.home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home button closes this screen through the normal back handling.
                TimNhaThuocActivity.this.onBackPressed();

            }
        });

        TextView center_tv = (TextView) findViewById(R.id.center_tv);

        if(curGiaodien==GIAODIEN_timnhathuoc)
            center_tv.setText("Quản Lý Nhà Thuốc");
        else
            center_tv.setText("Quản Lý Bệnh Viện");

    }


    void LayDataTinhthanhsQuanhuyens()
    {
        dataTinhthanhs = new ArrayList<>();
        dataQuanhuyens = new ArrayList<>();

        // Ten rounds of three names each fill both lists with 30 entries, so the same name appears
        // ten times.
        for(int i=0;i<10;i++)
        {
            dataTinhthanhs.add("Hà Nội");
            dataTinhthanhs.add("Hải Phòng");
            dataTinhthanhs.add("Quảng Ninh");

            dataQuanhuyens.add("Tất cả");
            dataQuanhuyens.add("Ba Đình");

            dataQuanhuyens.add("Thanh Xuân");
        }
        adapterTinhthanh = new AdapterLv(getApplicationContext(),  R.layout.cm_item_lv_image_text_image, R.id.textview,dataTinhthanhs,TYPE_tinhthanh);
        adapterQuanhuyen = new AdapterLv(getApplicationContext(),  R.layout.cm_item_lv_image_text_image, R.id.textview,dataQuanhuyens,TYPE_quanhuyen);

    }

    void moDialogChon(final int type,final TextView tvHienthiKqChon)
    {
        // A new dialog is built on every open; the adapter is reused, so the list keeps any
        // filtering done earlier.
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cm_layout_dialog_searchfield_listview);
        dialog.show();
        TextView center_tv =(TextView)dialog.findViewById(R.id.center_tv);

        IndexableListView listview =(IndexableListView)dialog.findViewById(R.id.listview);
        if(type==TYPE_tinhthanh)
        {
            center_tv.setText("Chọn Tỉnh Thành");
            listview.setAdapter(adapterTinhthanh);
        } else if(type==TYPE_quanhuyen)
        {
            center_tv.setText("Chọn Quận Huyện");
            listview.setAdapter(adapterQuanhuyen);
        }


        listview.setFastScrollEnabled(true);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {

                    if(type==TYPE_tinhthanh)
                    {
                        // pos indexes the same list the adapter shows, so the written text matches
                        // the tapped row even after filtering.
                        tvHienthiKqChon.setText(dataTinhthanhs.get(pos));
                    }else if(type==TYPE_quanhuyen)
                    {
                        tvHienthiKqChon.setText(dataQuanhuyens.get(pos));
                    }


                    // Stops the search timer if XulySearchField started one, so it does not keep
                    // polling after the dialog is gone.
                    if (timerCheckInputNhapSearch != null)
                        timerCheckInputNhapSearch.cancel();

                    dialog.dismiss();


                }

            });
        // The search row is hidden, so dialogs opened here show the list only.
        dialog.findViewById(R.id.search_field).setVisibility(View.GONE);
    }

    /**
     * Wires the dialog's search box: typing triggers a delayed search, the search key only hides
     * the keyboard, and the go button searches at once.
     */
    void XulySearchField(final Dialog dialog, final int type)
    {
        // init search field
        {
            etSearch = (EditText)dialog.findViewById(R.id.edt_search);

            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        closeKeyboard();

                        return true;
                    }
                    return false;
                }
            });

            etSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Only marks that text changed; the timer task decides when to actually
                    // search.
                    detectSearch = true;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    last_text_edit = System.currentTimeMillis();

                }
            });
            // A new Timer is created for each call and stored in the field, which moDialogChon
            // cancels on item click.
            timerCheckInputNhapSearch = new java.util.Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Searches only after 150 ms without typing; for example, an edit at 1000 ms
                    // is skipped at the 1080 ms tick and searched at the 1160 ms tick.
                    if (System.currentTimeMillis() > (last_text_edit + 150)
                            && detectSearch) {
                        // The timer runs on its own thread, so reading the EditText and updating
                        // the adapter are moved to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                String k = etSearch.getText().toString();
                                doSearch(k, type);
                            }
                        });

                        detectSearch = false;
                    }
                }
            };
            // Checks every 80 ms starting immediately, so a search starts between 150 and about
            // 230 ms after the last keystroke.
            timerCheckInputNhapSearch.schedule(timerTask, 0, 80);

            etSearch.setHint("Search country");
            dialog.findViewById(R.id.search_go).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MyEffect.playClickedEffect(v);
                            String k = etSearch.getText().toString();
                            doSearch(k, type);
                            closeKeyboard();
                        }
                    });
        }
    }


    void closeKeyboard()
    {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-up event is handled, and only when some view already holds focus.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (v != null) {

                // The event is dispatched first so that the focus change caused by this tap can be
                // seen afterwards.
                boolean ret = super.dispatchTouchEvent(ev);
                View w = getCurrentFocus();

                if( w == null)
                    w = v;                              //truong hop keyboard ko mo thi lay lastfocus lam input

                // Focus stayed on the same view: the keyboard is hidden only if the tap fell
                // outside that view's on-screen bounds.
                if (w.equals(v)) {                      //truong hop nguoi dung van touch vao inputcu
                    Rect outRect = new Rect();
                    int location[] = new int[2];
                    v.getLocationOnScreen(location);
                    // Builds the focused view's rectangle in screen coordinates from its location
                    // and size.
                    outRect.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());

                    if (!outRect.contains((int) ev.getX(), (int) ev.getY())){
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
                        w.clearFocus();

                    }
                } else if (w instanceof EditText) {
                } else {
                    // Focus moved to a non-text view, so the keyboard is hidden and that view
                    // loses focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
                    w.clearFocus();
                }
                return ret;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Keeps only entries containing the key, ignoring case, and writes them back into the shared
     * list; for example "hà" keeps "Hà Nội" but drops "Hải Phòng", since "hải" does not contain
     * "hà".
     */
    void doSearch(String key,int type)
    {
        if(type==TYPE_tinhthanh)
        {
            ArrayList<String> dataFiltered = new ArrayList<String>();
            for (String s : dataTinhthanhs) {
                if (s.toLowerCase().contains(key.toLowerCase()))
                    dataFiltered.add(s);
            }

            // Clearing and refilling the same list object, rather than assigning a new one, keeps
            // the adapter and the click handler pointing at the filtered data.
            dataTinhthanhs.clear();
            dataTinhthanhs.addAll(dataFiltered);
            adapterTinhthanh.notifyDataSetChanged();
        } else if(type==TYPE_quanhuyen)
        {
            ArrayList<String> dataFiltered = new ArrayList<String>();
            for (String s : dataQuanhuyens) {
                if (s.toLowerCase().contains(key.toLowerCase()))
                    dataFiltered.add(s);
            }

            dataQuanhuyens.clear();
            dataQuanhuyens.addAll(dataFiltered);
            adapterQuanhuyen.notifyDataSetChanged();
        }
    }



    // ------------------------------------------------
    // Adapter for lv
    // ------------------------------------------------

    private class AdapterLv extends ArrayAdapter<String> implements SectionIndexer {

        /**
         * Section letters for the fast-scroll index; index 0 is '#' and indexes 1 to 26 are A to
         * Z.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int type;

        ArrayList<String> data;

        public AdapterLv(Context context, int resource, int textViewResourceId,
                         ArrayList<String> data, int type) {
            super(context, resource, textViewResourceId, data);
            // Kept as the same list passed to ArrayAdapter, so data.get(position) in getView
            // matches getItem(position).
            this.data = data;
            this.type = type;
        }

        /**
         * A row counts as selected when its text equals what the matching TextView shows; any type
         * other than TYPE_tinhthanh is treated as the district list.
         */
        boolean isItemSelected(String item,int pos)
        {
            if(type==TYPE_tinhthanh)
            {
                if(item.equals(""+tvChontinhthanh.getText()))
                    return true;
                else
                    return false;
            } else
            {
                if(item.equals(""+tvChonquanhuyen.getText()))
                    return true;
                else
                    return false;
            }

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent inflates or reuses the row and fills the text view; this override only
            // sets the two icons.
            View view = super.getView(position, convertView, parent);

            ImageView imgLeft = (ImageView)view.findViewById( R.id.imageview_left);
            imgLeft.setImageResource(R.drawable.cell_location);

            ImageView imgRight = (ImageView)view.findViewById( R.id.imageview_right);
            imgRight.setImageResource(R.drawable.cell_selected);
            // Recycled rows are reset both ways, so a check mark never carries over to a row that
            // is not selected.
            if(isItemSelected(data.get(position),position))
                imgRight.setVisibility(View.VISIBLE);
            else
                imgRight.setVisibility(View.GONE);


            return view;
        }

        @Override
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will be selected
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    // Reaching '#' means no letter matched, so the top of the list is used; with
                    // an empty list the inner loop never runs and the final return gives 0 as
                    // well.
                    if (i == 0) {
                        // For numeric section
                        return 0;
                    } else {
                        String item = getItem(j);
                        // Compares one letter against the row's first character, ignoring case, so
                        // "Quảng Ninh" matches section 'Q'.
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(
                                "" + item.charAt(0))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            // One single-character string per index letter, 27 in total, in the same order
            // getPositionForSection uses.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }

}
