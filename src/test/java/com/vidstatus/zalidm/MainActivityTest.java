/*
 * Checks the launcher activity's bottom navigation against a fresh local server for each test.
 * Each of the first four selections must put the matching fragment into R.id.container with its
 * view shown, checked through shown(), which drains the main looper because fragment transactions
 * commit asynchronously. The chat item instead starts another activity: Login while no username is
 * stored in the preferences file named after the package, and ChatGroupsList once one is
 * committed.
 */
package com.vidstatus.zalidm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.groups.AddGroupFragment;
import app.groups.CategoriesFragment;
import app.groups.GroupsFragment;

import chat.ChatGroupsList;
import chat.Login;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.vidstatus.nomiya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also rewrites the groups.api property, so the app in each test talks to that
        // test's own server and port.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void launcherOpensAndEachNavigationItemShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_nav);
        // setup() alone must leave GroupsFragment in the container.
        assertTrue(shown(activity) instanceof GroupsFragment);

        navigation.setSelectedItemId(R.id.nav_categories);
        assertTrue(shown(activity) instanceof CategoriesFragment);
        navigation.setSelectedItemId(R.id.nav_add);
        assertTrue(shown(activity) instanceof AddGroupFragment);
        // Coming back to groups after the other items checks that the swap works in both
        // directions.
        navigation.setSelectedItemId(R.id.nav_groups);
        assertTrue(shown(activity) instanceof GroupsFragment);

        navigation.setSelectedItemId(R.id.nav_chat);
        // getNextStartedActivity removes the intent it returns, so the check below sees only the
        // second start.
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // commit() finishes the write before it returns, so the next selection reads the username.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("username", "ann").commit();
        navigation.setSelectedItemId(R.id.nav_chat);
        assertEquals(ChatGroupsList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment shown(MainActivity activity) {
        // Runs pending fragment transactions before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Throws if the fragment has not created its view yet.
        assertTrue(fragment.getView().isShown());
        return fragment;
    }
}
