/*
 * Shows each chat group as a list row with its name, image and a user count, and opens the chat
 * screen when a row is tapped. onCreateViewHolder inflates a row, and its holder looks up the
 * views and attaches the tap listener once. onBindViewHolder then fills those views from the
 * groups list for each position. The tap reads the group at the holder's current adapter position
 * and passes its name as the "name" extra.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.ChatGroupNamesModl;

import com.squareup.picasso.Picasso;
import com.vidstatus.nomiya.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

class ChatGroupsAdapter extends RecyclerView.Adapter<ChatGroupsAdapter.ChatGroupViewHolder> {

    Context context;
    /**
     * The caller's list itself is kept, so both binding and the tap handler index whatever it
     * holds at that moment.
     */
    ArrayList<ChatGroupNamesModl> groups;
    LayoutInflater inflater;


    public ChatGroupsAdapter(Context context, ArrayList<ChatGroupNamesModl> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatGroupViewHolder holder, int position) {
        // The texts are set first; an image that fails to load is only logged, so a recycled
        // row keeps the picture it showed before.
        try {
            ChatGroupNamesModl group = groups.get(position);
            holder.nameText.setText(group.getGroup_name());
            // A fresh number from 0 to 999 is drawn on every bind, so the same group shows a
            // different count each time its row is rebound; nextInt(1000) returning 42 gives "42
            // Users Online".
            Random random = new Random();
            holder.onlineText.setText(random.nextInt(1000) + " Users Online");
            Picasso.get().load(group.getImage_url()).into(holder.avatar);
        } catch (Exception e) {
            Log.d("ChatGroupsList", "onBindViewHolder: " + e.getMessage());
        }
    }

    @Override
    @NonNull
    public ChatGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView itself.
        View view = inflater.inflate(R.layout.chatgroup_item, parent, false);
        return new ChatGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class ChatGroupViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nameText;
        TextView onlineText;
        RelativeLayout container;

        public ChatGroupViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name);
            onlineText = itemView.findViewById(R.id.online);
            container = itemView.findViewById(R.id.relativeLayout);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The new-task flag lets an activity start from a context that is not an
                        // Activity; both attempts send the same group name.
                        context.startActivity(new Intent(context, ChatScreenActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("name", groups.get(getAdapterPosition()).getGroup_name())
                        );
                    } catch (Exception e) {
                        // Retry without the new-task flag
                        context.startActivity(new Intent(context, ChatScreenActivity.class)
                                .putExtra("name", groups.get(getAdapterPosition()).getGroup_name())
                        );
                    }
                }
            });
        }
    }
}
