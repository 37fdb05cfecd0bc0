/*
 * Binds category entries to grid cells, showing each label and loading its image with Picasso. A
 * tap starts the ClickOnCategories screen, carrying that label under the category extra. The
 * adapter holds the caller's list itself rather than a copy.
 */
package app.groups;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.CategoriesModel;

import com.squareup.picasso.Picasso;
import com.vidstatus.nomiya.R;
import com.vidstatus.zalidm.Grp.ClickOnCategories;

import java.util.List;

class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    LayoutInflater inflater;
    Context context;
    List<CategoriesModel> categories;

    public CategoryAdapter(Context context, List<CategoriesModel> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Any exception while binding is swallowed, leaving that cell partly or wholly unbound
        // rather than failing the whole list.
        try {
            CategoriesModel categoriesModel = categories.get(position);
            holder.title.setText(categoriesModel.getImage_name());
            // Picasso loads the image asynchronously into the view; the title is set first, so it
            // shows while the image is pending.
            Picasso.get().load(categoriesModel.getImage_url()).into(holder.image);
        }catch (Exception e){}
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder
    {

        ImageView image;
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categories_image);
            title = itemView.findViewById(R.id.textview);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // NEW_TASK is added because the stored context need not be an activity. If
                        // this start throws, it retries once without the flag, using the same
                        // position and label.
                        context.startActivity(new Intent(context, ClickOnCategories.class).putExtra("category", categories.get(getAdapterPosition()).getImage_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }catch (Exception e){
                        context.startActivity(new Intent(context, ClickOnCategories.class).putExtra("category", categories.get(getAdapterPosition()).getImage_name()));
                    }
                }
            });
        }
    }
}
