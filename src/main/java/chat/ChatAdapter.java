/*
 * Shows chat messages as cards that all use one row layout. Each card gets a colour, then either
 * text or an image loaded by Picasso, a formatted time and a sender label. The message list is
 * held by reference, so the owning activity changes it in place and calls notifyDataSetChanged to
 * refresh. A message whose name matches the "username" saved in the app's private
 * SharedPreferences gets a fixed colour and the label "You". Tapping an image opens a dialog that
 * loads the same msg URL at full size.
 */
package chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;
import com.vidstatus.nomiya.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    Context context;
    /**
     * The same list instance the activity clears and refills, so changes show up only after the
     * adapter is notified.
     */
    ArrayList<ChatScreenModels> messages;
    /**
     * Must hold at least one entry, because nextInt(size) throws IllegalArgumentException on zero,
     * and each entry must be a string Color.parseColor accepts.
     */
    ArrayList<String> colorCodes;

    public ChatAdapter(Context context, ArrayList<ChatScreenModels> messages, ArrayList<String> colorCodes) {
        this.context = context;
        this.messages = messages;
        this.colorCodes = colorCodes;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout whatever the viewType, so own and other messages differ
        // only in colour and label.
        View view = LayoutInflater.from(context).inflate(R.layout.left, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        String colorcode;
        // A new random index is drawn on every bind, so the same message can get a different
        // colour when it is rebound; with five codes, nextInt returns 0 to 4.
        int ranNum = new Random().nextInt(colorCodes.size());
        colorcode = colorCodes.get(ranNum);
        // The name comparison ignores case and reads the stored username fresh from preferences on
        // each bind.
        if (messages.get(position).getName().equalsIgnoreCase(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("username", ""))) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#1A73E8"));
            holder.userIcon.setColorFilter(Color.parseColor("#1A73E8"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor(colorcode));
            holder.userIcon.setColorFilter(Color.parseColor(colorcode));
        }
        // Any mediatype other than exactly "text" is handled as an image, with msg holding the URL
        // to load.
        if (messages.get(position).getMediatype().equals("text")) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.messageText.setText(messages.get(position).getMsg());
        } else {
            holder.messageText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // The catch hides the view only for exceptions thrown while the load is being set up;
            // the image itself is fetched later, outside this block.
            try {
                Picasso.get().load(messages.get(position).getMsg()).placeholder(R.drawable.loader).into(holder.imageView);
            } catch (Exception e) {
                holder.imageView.setVisibility(View.GONE);
            }
        }
        // The timestamp is epoch milliseconds stored as a string, and parseLong throws if it is
        // not numeric. The pattern uses the default locale and time zone, so 13:05 local time
        // shows as "1:05 PM".
        String time = new SimpleDateFormat("h:mm a").format(new Date(Long.parseLong(messages.get(position).getTimestamp())));
        holder.timeText.setText(time);
        if (messages.get(position).getName().equalsIgnoreCase(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("username", ""))) {
            holder.nameText.setText("You");
        } else {
            holder.nameText.setText(messages.get(position).getName());
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Non-static inner class, so the click handler can reach the adapter's context and messages
     * list.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, messageText, timeText;
        ImageView imageView, userIcon;
        MaterialCardView cardView;
        /**
         * Keeps the dialog built by the last image tap so the cancel listener can dismiss it.
         */
        Dialog imageDialog = null;

        public ChatViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            messageText = itemView.findViewById(R.id.message);
            timeText = itemView.findViewById(R.id.time);
            imageView = itemView.findViewById(R.id.image);
            userIcon = itemView.findViewById(R.id.ic_user);
            cardView = itemView.findViewById(R.id.cardview);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inflated with no parent because the AlertDialog supplies the container
                    // through setView.
                    View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.chat_dialog_fullimg, null);
                    ImageView img = itemLayoutView.findViewById(R.id.image);
                    ImageView cancel = itemLayoutView.findViewById(R.id.cancel);

                    imageDialog = new AlertDialog.Builder(context).setView(itemLayoutView).create();
                    if (imageDialog != null) {
                        imageDialog.show();
                    }

                    try {
                        // The position is read when the tap happens, so the URL is taken from
                        // whatever message the row is bound to at that moment.
                        Picasso.get().load(messages.get(getAdapterPosition()).getMsg()).placeholder(R.drawable.loader).into(img);
                    } catch (Exception e) {
                        img.setVisibility(View.GONE);
                    }
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses the dialog stored in the field, which is the one created
                            // for this tap.
                            imageDialog.dismiss();
                        }
                    });
                }
            });
        }

    }
}
