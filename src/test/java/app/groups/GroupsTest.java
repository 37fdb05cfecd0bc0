/*
 * Robolectric tests for the group screens. Each test runs against a local HTTP server started
 * before it, with a MainActivity already set up. Helpers wait for a list to reach an item count,
 * lay it out to a fixed size so its view holders exist, and switch tabs through the bottom
 * navigation. The tests cover paging, joining, category browsing, adding a group with form checks
 * and duplicate handling, error handling, and picking a category.
 */
package app.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.vidstatus.nomiya.R;
import com.vidstatus.zalidm.Grp.ChooseCategory;
import com.vidstatus.zalidm.Grp.ClickOnCategories;
import com.vidstatus.zalidm.Grp.Web;
import com.vidstatus.zalidm.MainActivity;
import com.vidstatus.zalidm.TestSupport;
import com.vidstatus.zalidm.global.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so tests never share server state.
     */
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits for the adapter to reach count items, then measures and lays out at 320x470. Without a
     * layout, findViewHolderForAdapterPosition returns null.
     */
    private RecyclerView list(int id, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        return list;
    }

    /**
     * Selecting the item only queues the fragment transaction; idling the main looper makes it
     * commit.
     */
    private void navigate(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires the row at position to be laid out; an off-screen position gives a null holder.
     */
    private View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listShowsFirstPageAndDragToBottomAppendsNext() throws Exception {
        // The first page holds 10 groups, and the newest seed group sorts first.
        RecyclerView list = list(R.id.recyclerView, 10);
        assertEquals("Business Network", ((TextView) row(list, 0, R.id.textView)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // Dragging from y 400 to -3000 scrolls past the last of the 10 rows. Reaching the bottom
        // makes the list ask for the next page, which here adds 4 groups for a total of 14.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, -3000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, -3000, 0));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void joinOpensLinkInSmoothModeAndWebOtherwise() throws Exception {
        RecyclerView list = list(R.id.recyclerView, 10);
        // In the default mode, the join button opens the group's link as an ACTION_VIEW intent.
        row(list, 0, R.id.join).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://chat.whatsapp.com/Seed0001Group"), view.getData());

        // appMode is a static field read at tap time, so changing it changes where the next tap
        // goes.
        MyApplication.appMode = "web";
        row(list, 1, R.id.relativeLayout).performClick();
        assertEquals(Web.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryTileListsThatCategorysGroups() throws Exception {
        navigate(R.id.nav_categories);
        // The categories tab has its own RecyclerView id and shows 18 tiles.
        RecyclerView tiles = list(R.id.recycler_View, 18);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The first tile is BUSINESS, and the seed data holds exactly one group in it.
        assertEquals("BUSINESS", intent.getStringExtra("category"));
        assertEquals(List.of("Business Network"), categoryGroups(intent));
    }

    private List<String> categoryGroups(Intent intent) throws InterruptedException {
        // Builds the category screen from the intent the tile tap started, so the extra passes
        // through just as it would on a device.
        ClickOnCategories screen = Robolectric.buildActivity(ClickOnCategories.class, intent).setup().get();
        assertEquals(intent.getStringExtra("category"), screen.getTitle().toString());
        // ClickOnCategories sets its RecyclerView as the content view, so it is the first child of
        // the content frame.
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The screen fills its list asynchronously, so this waits for at least one row before
        // laying it out.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.layout(0, 0, 320, 470);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i, R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void addChecksTheFormAndSendsAValidGroup() throws Exception {
        navigate(R.id.nav_add);
        EditText name = activity.findViewById(R.id.edittext_groupname);
        EditText link = activity.findViewById(R.id.edittext_grouplink);
        EditText category = activity.findViewById(R.id.edittext_category);
        View add = activity.findViewById(R.id.add_group);

        link.setText("https://chat.whatsapp.com/NewOne");
        category.setText("FUNNY");
        add.performClick();
        // With the name missing, the error is set on the name field.
        assertEquals("Please Enter Correct Group Name", name.getError().toString());

        name.setText("laugh club");
        link.setText("http://example.com/NewOne");
        add.performClick();
        // A link with the wrong prefix is refused before any request. The null toast shows that
        // nothing was sent.
        assertEquals("Please Enter Correct Group Link", link.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        link.setText("https://chat.whatsapp.com/NewOne");
        add.performClick();
        // A valid form is sent, the success toast appears, and all three fields are cleared.
        TestSupport.waitFor(() -> "Group Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", name.getText().toString() + link.getText() + category.getText());
        // The server stores the name with its first letter capitalized. The new group is listed
        // under its category and, being newest, first on the main list.
        assertTrue(categoryGroups(new Intent().putExtra("category", "FUNNY")).contains("Laugh club"));
        navigate(R.id.nav_groups);
        assertEquals("Laugh club", ((TextView) row(list(R.id.recyclerView, 10), 0, R.id.textView)).getText().toString());

        // Reusing a seed group's link must be refused by the server.
        navigate(R.id.nav_add);
        ((EditText) activity.findViewById(R.id.edittext_groupname)).setText("copy");
        ((EditText) activity.findViewById(R.id.edittext_grouplink)).setText("https://chat.whatsapp.com/Seed0002Group");
        ((EditText) activity.findViewById(R.id.edittext_category)).setText("VIDEOS");
        activity.findViewById(R.id.add_group).performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_groups);
        // Forces the tab switch to finish at once, so the answer reaches a fragment that has
        // already been replaced.
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> "This Group Link Is Already Listed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void errorStatusHidesTheSpinner() throws Exception {
        // With the /groups handler removed, the server answers that path with 404. A new
        // MainActivity must still hide its loading spinner.
        server.removeContext("/groups");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> second.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
    }

    @Test
    public void categoryFieldPicksFromChooseCategory() throws Exception {
        navigate(R.id.nav_add);
        // Tapping the category field starts the chooser for a result instead of opening a
        // keyboard.
        activity.findViewById(R.id.edittext_category).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ChooseCategory chooser = Robolectric.buildActivity(ChooseCategory.class, started).setup().get();
        ListView choices = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // The chooser shows all 18 entries of the categories array.
        assertEquals(18, choices.getCount());
        // Position 2 is the third entry; the chooser finishes at once with RESULT_OK.
        choices.performItemClick(null, 2, 2);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Feeding the chooser's result back into MainActivity puts the chosen name into the
        // category field.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("BUY & SELL", ((EditText) activity.findViewById(R.id.edittext_category)).getText().toString());
    }
}
