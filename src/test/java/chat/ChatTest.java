/*
 * Robolectric tests for the chat flow against the Firebase Realtime Database. They cover login
 * name checks, the chat group list, and sending text and image messages. Each chat test opens a
 * room with a name unique to the run, so it starts empty. The main looper is idled after each
 * action because database callbacks and toasts are delivered through it.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chat.Models.ChatGroupNamesModl;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;
import com.vidstatus.nomiya.R;
import com.vidstatus.zalidm.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Runs everything queued on the main looper, including database callbacks, so the checks that
     * follow see their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginRefusesEmptyAndTakenNamesAndSavesAFreeOne() {
        // Fixes the device id so the test can check what Login writes next to the name.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        EditText name = login.findViewById(R.id.nameEditText);
        login.findViewById(R.id.continueBtn).performClick();
        // An empty name is refused on the field and nothing is saved.
        assertEquals("Please Enter Your Name", name.getError().toString());

        // The nanoTime suffix makes the name unused in the database, so the first attempt is
        // always free.
        String free = "alice" + System.nanoTime();
        name.setText(free);
        login.findViewById(R.id.continueBtn).performClick();
        idle();
        // A free name is saved in the preferences file named after the package, and the chat group
        // list opens.
        assertEquals(free, login.getSharedPreferences(login.getPackageName(), 0).getString("username", null));
        assertEquals(ChatGroupsList.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        boolean[] stored = new boolean[1];
        // Reads the user record back to confirm Login stored the device id under
        // usernormal/<name>.
        FirebaseDatabase.getInstance().getReference("usernormal/" + free).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = "device1".equals(snapshot.child("deviceid").getValue());
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        assertTrue(stored[0]);

        // A second Login with the same name must find the record just written and refuse it.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        EditText taken = again.findViewById(R.id.nameEditText);
        taken.setText(free);
        again.findViewById(R.id.continueBtn).performClick();
        idle();
        assertTrue(taken.getError().toString().startsWith("Username Already Exist"));
        // The refused name starts no activity.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void chatGroupTapOpensItsScreen() {
        // Registers Picasso's content provider so image loading can find a context when the rows
        // bind.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ChatGroupsList list = Robolectric.buildActivity(ChatGroupsList.class).setup().get();
        RecyclerView groups = list.findViewById(R.id.recyclerView);
        // A group with an empty picture address must still bind and show its name.
        list.groups.set(2, new ChatGroupNamesModl("No Picture", ""));
        groups.getAdapter().notifyItemChanged(2);
        groups.layout(0, 0, 320, 470);
        View row = groups.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("No Picture", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Tapping the second row opens the chat screen with that group's name as the "name" extra.
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Funny Jokes", intent.getStringExtra("name"));
    }

    private ActivityController<ChatScreenActivity> openChat() {
        // Gives the chat screen a saved username, so it opens without going through Login.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.vidstatus.nomiya", 0).edit()
                .putString("username", "bob").commit();
        // A room name unique to the run starts with no messages, so the "No Message Found." toast
        // confirms the first load.
        Intent intent = new Intent().putExtra("name", "room" + System.nanoTime());
        ActivityController<ChatScreenActivity> chat = Robolectric.buildActivity(ChatScreenActivity.class, intent).setup();
        idle();
        assertEquals("No Message Found.", ShadowToast.getTextOfLatestToast());
        return chat;
    }

    /**
     * Lays out the message list and returns a view from its first row; it needs at least one
     * message.
     */
    private static View message(ChatScreenActivity chat, int id) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void textMessageIsSentAndShownAndEmptyIsRefused() {
        ActivityController<ChatScreenActivity> screen = openChat();
        ChatScreenActivity chat = screen.get();
        EditText input = chat.findViewById(R.id.msg);
        // An empty message is refused on the input field.
        chat.findViewById(R.id.send).performClick();
        assertEquals("You Can't Send Empty Message", input.getError().toString());

        input.setText("hello");
        chat.findViewById(R.id.send).performClick();
        idle();
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        // A message from the saved user is shown with "You" as the sender name.
        assertEquals("You", ((TextView) message(chat, R.id.name)).getText().toString());
        assertEquals("hello", ((TextView) message(chat, R.id.message)).getText().toString());

        // After destroy, a message written to the room must not reach the list. This shows the
        // database listener stops delivering once the screen is destroyed.
        screen.destroy();
        FirebaseDatabase.getInstance().getReference("chatnormal/" + chat.groupName).child("later").setValue(new ChatScreenModels("eve", "later", "later", "1", "text"));
        idle();
        assertEquals(1, chat.messages.size());
    }

    @Test
    public void imageIsUploadedSentAndOpensFullImage() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ChatScreenActivity chat = openChat().get();
        chat.findViewById(R.id.attach).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // Both requested permissions are denied, so the screen must not ask again. The same
        // request object stays the last one.
        chat.onRequestPermissionsResult(123, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(chat).getLastRequestedPermission());
        File picture = new File(chat.getCacheDir(), "picture.png");
        // A 20000-byte file in the cache directory serves as the picked picture.
        Files.write(picture.toPath(), new byte[20000]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With read permission granted, attach opens the picker instead of asking for permission.
        chat.findViewById(R.id.attach).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload runs asynchronously; the test waits for the sent image to come back as the
        // only message.
        TestSupport.waitFor(() -> chat.messages.size() == 1);
        ShadowProgressDialog progress = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog());
        // The progress dialog ends at 100% once the upload completes.
        assertEquals("Uploaded 100%", progress.getMessage().toString());
        assertEquals("image", chat.messages.get(0).getMediatype());
        // The stored message text is the uploaded file's address, and its media type marks it as
        // an image, so the row shows the image view.
        assertTrue(chat.messages.get(0).getMsg().startsWith("file:"));
        assertEquals(View.VISIBLE, message(chat, R.id.image).getVisibility());

        // Tapping the picture opens a full-size dialog, and its cancel button dismisses it.
        message(chat, R.id.image).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        full.findViewById(R.id.cancel).performClick();
        assertFalse(full.isShowing());
    }
}
