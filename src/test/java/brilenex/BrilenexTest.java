/*
 * Robolectric tests for the two list-picker dialog activities and the list adapters. Each dialog
 * takes a title and a list of models through Intent extras. Each must finish on a tap, with result
 * code 199 and the tapped position, and tapReturnsPosition holds that shared check. The adapter
 * test checks that a recycled row view is reused. It also checks that the indexable list's section
 * indexer maps a letter to the first row for that letter, and falls back to an earlier section
 * when a letter has no rows.
 */
package brilenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import brilenex.listview.API_AdapterLvViewHolder;
import brilenex.listview_dialog_itemchecked.ItemCheckedModel;
import brilenex.listviewindexable.API_LvIndexable;
import brilenex.listviewindexable.IndexableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import telvadex.benhvathuoc.R;

@RunWith(RobolectricTestRunner.class)
public class BrilenexTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the label of a row whose layout holds R.id.textview; both dialogs and both adapters
     * here are expected to build rows that way.
     */
    static String text(View row) {
        return ((TextView) row.findViewById(R.id.textview)).getText().toString();
    }

    /** Taps row 1: the answer is "selected_position" 1 with code 199. */
    static void tapReturnsPosition(Activity a) {
        assertEquals("Pick", ((TextView) a.findViewById(R.id.center_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.left_img).getVisibility());
        ListView lv = a.findViewById(R.id.listview);
        // performItemClick with the row view, position 1 and id 1 calls the list's item-click
        // listener as a user tap would. The activity must set its result and start finishing
        // within that call.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(199, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("selected_position", -1));
    }

    @Test
    public void listviewDialogsShowModelsAndReturnTheTappedPosition() {
        Intent i = new Intent(ctx, ListviewDialogActivity.class).putExtra("title", "Pick")
                .putStringArrayListExtra("models", new ArrayList<>(Arrays.asList("Red", "Black")));
        Activity a = Robolectric.buildActivity(ListviewDialogActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        assertEquals("Black", text(lv.getChildAt(1)));
        tapReturnsPosition(a);

        // This dialog takes Serializable ItemCheckedModel objects instead of strings; only the row
        // built with true is expected to show its image view.
        ArrayList<ItemCheckedModel> models = new ArrayList<>(Arrays.asList(
                new ItemCheckedModel("Red", false), new ItemCheckedModel("Black", true)));
        i = new Intent(ctx, brilenex.listview_dialog_itemchecked.ListviewDialogActivity.class)
                .putExtra("title", "Pick").putExtra("models", models);
        a = Robolectric.buildActivity(brilenex.listview_dialog_itemchecked.ListviewDialogActivity.class, i).setup().get();
        lv = a.findViewById(R.id.listview);
        assertEquals("Red", text(lv.getChildAt(0)));
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.imageview).getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.imageview).getVisibility());
        tapReturnsPosition(a);
    }

    @Test
    public void adaptersShowRowsAndIndexSections() {
        API_AdapterLvViewHolder adapter = new API_AdapterLvViewHolder(ctx, R.layout.cm_item_lv_text,
                new ArrayList<>(Arrays.asList("a", "b")));
        View row = adapter.getView(0, null, null);
        assertEquals("a", text(row));
        // Handing the first row back as convertView must return that same View, now bound to "b",
        // so rows are reused rather than inflated again.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("b", text(row));

        // Built directly with no attributes; setListViewWithAdapterIndexable gives it the adapter
        // that the test then reads back as a SectionIndexer.
        IndexableListView lv = new IndexableListView(ctx, null);
        API_LvIndexable.setListViewWithAdapterIndexable(lv,
                new ArrayList<>(Arrays.asList("1 Go", "Apple", "apricot", "Cherry", "Dog")), R.layout.cm_item_lv_text, ctx);
        SectionIndexer indexer = (SectionIndexer) lv.getAdapter();
        assertEquals("C", indexer.getSections()[3]);
        assertEquals(3, indexer.getPositionForSection(3)); // C
        assertEquals(1, indexer.getPositionForSection(2)); // B: none, back to A
        assertEquals(4, indexer.getPositionForSection(26)); // Z: back to D
        assertEquals(0, indexer.getPositionForSection(0)); // #
        assertEquals("Dog", text(lv.getAdapter().getView(4, null, lv)));
    }
}
