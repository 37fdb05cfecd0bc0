/*
 * Shows a fixed list of five chat groups, each a name plus a picture address built from one shared
 * base, in a vertical RecyclerView. ChatGroupsAdapter is handed the same list object it draws
 * from, so later edits to it show once the adapter is notified.
 */
package chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.ChatGroupNamesModl;

import com.vidstatus.nomiya.R;

import java.util.ArrayList;

/**
 * Lists the chat groups; a tap opens ChatScreenActivity for that group.
 */
public class ChatGroupsList extends AppCompatActivity {

    private static String imageBaseUrl = "http://images.example/public/chatgroups/";
    /**
     * Package-visible so a test can swap an entry and call notifyItemChanged; the adapter reads
     * this same list.
     */
    ArrayList<ChatGroupNamesModl> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_groups_list);

        // Built fresh on each onCreate, so a recreated activity starts again from these five
        // entries.
        groups = new ArrayList<>();
        groups.add(new ChatGroupNamesModl("Friends Chat", imageBaseUrl + "FRIENDS.jpg"));
        groups.add(new ChatGroupNamesModl("Funny Jokes", imageBaseUrl + "FUNNY.jpg"));
        groups.add(new ChatGroupNamesModl("Sports Talk", imageBaseUrl + "SPORTS.jpg"));
        groups.add(new ChatGroupNamesModl("Tech Talk", imageBaseUrl + "TECHNOLOGY.jpg"));
        groups.add(new ChatGroupNamesModl("Study Group", imageBaseUrl + "EDUCATION.jpg"));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager must be set before rows can be laid out; without it the RecyclerView
        // shows nothing.
        recyclerView.setAdapter(new ChatGroupsAdapter(this, groups));
    }
}
