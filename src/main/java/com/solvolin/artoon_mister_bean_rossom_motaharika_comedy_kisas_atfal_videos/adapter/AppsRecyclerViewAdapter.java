/*
 * Binds a list of App models to RecyclerView cards that each show a title and an image loaded
 * through Glide. The RecyclerView calls onCreateViewHolder to inflate card_app, then
 * onBindViewHolder for each visible position to fill that card from the list. The ViewHolder
 * passes taps on the card container to the AppClickCallback given to setAppClickCallback. The list
 * is stored by reference, so later changes the caller makes to it change what getItemCount and
 * onBindViewHolder read.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.R;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.App;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.GlideApp;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AppsRecyclerViewAdapter extends RecyclerView.Adapter<AppsRecyclerViewAdapter.ViewHolder> {

    private List<App> apps;
    /**
     * Scratch field for the item being bound; each onBindViewHolder call overwrites it, and
     * nothing else reads it.
     */
    private App currentApp;
    private LayoutInflater inflater;
    private AppClickCallback appClickCallback;
    private Context context;

    public AppsRecyclerViewAdapter(ArrayList<App> objects, Context context) {
        this.apps = objects;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all cards share one view pool;
        // onCreateViewHolder ignores the type and always inflates card_app.
        return 2;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.card_app, viewGroup, false);
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(AppsRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        currentApp = apps.get(i);
        viewHolder.titleView.setText(currentApp.getTitle());
        // A null image and an empty image string both go to the else branch.
        if (currentApp.getImage() != null && !currentApp.getImage().equals("")) {
            GlideApp.with(context)
                    .asBitmap()
                    .load(currentApp.getImage())
                    .error(R.drawable.no_image_thumbnail)
                    .dontAnimate()
                    .into(viewHolder.imageView);
        } else {
            // Clearing cancels any pending load into this recycled ImageView and empties it, so a
            // card reused from another app does not keep showing that app's picture.
            Glide.with(context).clear(viewHolder.imageView);
        }
    }

    public void setAppClickCallback(AppClickCallback appClickCallback) {
        this.appClickCallback = appClickCallback;
    }

    public interface AppClickCallback {
        void onAppClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;

        private ImageView imageView;
        private CardView containerCard;
        private TextView titleView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            imageView = itemView.findViewById(R.id.ivApp);
            containerCard = itemView.findViewById(R.id.containerApp);
            titleView = itemView.findViewById(R.id.tvTitle);

            containerCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // setAppClickCallback must have been called before the first tap, because the callback
            // is called without a check. The position is passed on as is, so during a removal it
            // can be RecyclerView.NO_POSITION (-1).
            appClickCallback.onAppClick(getAdapterPosition(), view);
        }
    }
}
