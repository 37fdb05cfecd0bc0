/*
 * Lists groups as cards showing the category and a name with its first letter upper-cased. The row
 * container, the card and the join button all run the same join action. When MyApplication.appMode
 * equals smooth, ignoring case, join opens the group's link with an app that handles it; otherwise
 * it starts the Web screen without passing the link.
 */
package app.groups;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.Value;

import com.vidstatus.nomiya.R;
import com.vidstatus.zalidm.Grp.Web;
import com.vidstatus.zalidm.global.MyApplication;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    
        Context context;
        /**
         * Held by reference, not copied; its indices must match the adapter positions that join
         * reads.
         */
        ArrayList<Value> groups;
    
        public GroupAdapter(Context context, ArrayList<Value> groups) {
            this.context = context;
            this.groups = groups;
        }
    
        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.grp_item, parent, false));
        }
    
        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            // Only the first character is upper-cased and the rest kept, so "cooking club" shows
            // as "Cooking club". An empty or null name throws inside the try, and the catch shows
            // the raw value instead.
            String str=groups.get(position).getGroup_name();
            try {
                str = str.substring(0, 1).toUpperCase() + str.substring(1);
                holder.groupName.setText(str);
            }catch (Exception e){ holder.groupName.setText(groups.get(position).getGroup_name()); }
            holder.groupCategory.setText(groups.get(position).getGroup_category());
    
        }
    
        @Override
        public int getItemCount() {
            return groups.size();
        }
    
        class GroupViewHolder extends RecyclerView.ViewHolder {
            
            AppCompatTextView groupName, groupCategory;
            RelativeLayout container;
            AppCompatButton joinButton;
            CardView cardView;
    
            public GroupViewHolder(View itemView) {
                super(itemView);
                
                groupName = itemView.findViewById(R.id.textView);
                groupCategory = itemView.findViewById(R.id.textview1);
                container = itemView.findViewById(R.id.relativeLayout);
                joinButton = itemView.findViewById(R.id.join);
                cardView = itemView.findViewById(R.id.cardview);
    
                // Three click targets share join, so taps on the row container, the card or the
                // button act the same.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        join();
                    }
                });
    
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        join();
                    }
                });
    
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        join();
                    }
                });
            }
    
            /**
             * The link is read at tap time through getAdapterPosition, so it follows the item's
             * current place in the list.
             */
            private void join(){
    
                // Any mode other than smooth skips the link entirely and only opens Web.
                if (!MyApplication.appMode.equalsIgnoreCase("smooth"))
                {
                    try {
                        // Started with NEW_TASK since the context may not be an activity; if that
                        // throws, it retries without the flag.
                        context.startActivity(new Intent(context, Web.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }catch (Exception e){
                        context.startActivity(new Intent(context, Web.class));
                    }
                }
                else {
                    // ACTION_VIEW lets the system choose the app that handles the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(groups.get(getAdapterPosition()).getGroup_link()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    }catch (Exception e){
                        context.startActivity(Intent.createChooser(intent, "Join Group Using"));
                    }
                }

                }
            }
        }
