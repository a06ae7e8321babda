/*
 * Shows Category models as tappable cards, where each title can carry an item count and the
 * colours mark which category is selected. Background colours are resolved once in the
 * constructor, and text colours are resolved on each bind. onBindViewHolder reads getSize and
 * isSelected from the model, so to move the highlight, the selection flags on the Category objects
 * in the shared list must be changed and the items rebound. Taps on a card reach the
 * CategoryClickCallback together with the adapter position.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.R;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<CategoriesRecyclerViewAdapter.ViewHolder> {

    private List<Category> categories;
    /**
     * Scratch field for the item being bound; it is only read inside onBindViewHolder.
     */
    private Category currentCategory;
    private LayoutInflater inflater;
    private CategoryClickCallback categoryClickCallback;

    private Context context;
    /**
     * Both background colours are read from resources once, so each bind only sets an int.
     */
    private int selectedBackgroundColor;
    private int unselectedBackgroundColor;

    public CategoriesRecyclerViewAdapter(ArrayList<Category> objects, Context context) {
        this.categories = objects;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        unselectedBackgroundColor = ContextCompat.getColor(context, R.color.card_category_bg);
        selectedBackgroundColor = ContextCompat.getColor(context, R.color.card_category_selected_bg);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, and onCreateViewHolder ignores it and always inflates
        // card_category.
        return 2;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoriesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.card_category, viewGroup, false);

        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(CategoriesRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        currentCategory = categories.get(i);

        // A positive size is added in parentheses: a title "News" with size 5 shows "News (5)". A
        // size of zero or less shows the title alone.
        if(currentCategory.getSize() > 0) {
            viewHolder.titleView.setText(currentCategory.getTitle() + " (" + currentCategory.getSize() + ")");
        } else {
            viewHolder.titleView.setText(currentCategory.getTitle());
        }

        // Both branches set the text colour and the card background, because cards are recycled.
        // If only the selected look were set, a reused card would stay highlighted.
        if(currentCategory.isSelected()) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.card_category_selected_text_color));
            viewHolder.containerCard.setCardBackgroundColor(selectedBackgroundColor);
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.card_category_text_color));
            viewHolder.containerCard.setCardBackgroundColor(unselectedBackgroundColor);
        }
    }

    public void setCategoryClickCallback(CategoryClickCallback categoryClickCallback) {
        this.categoryClickCallback = categoryClickCallback;
    }

    public interface CategoryClickCallback {
        void onCategoryClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private CardView containerCard;
        private TextView titleView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            containerCard = itemView.findViewById(R.id.containerCategory);
            titleView = itemView.findViewById(R.id.tvTitle);

            containerCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The callback must be set before any tap, since it is called without a null check.
            // The position can be RecyclerView.NO_POSITION while the item is being removed.
            categoryClickCallback.onCategoryClick(getAdapterPosition(), view);
        }
    }
}
