/*
 * Shows Post models in one of three card layouts, chosen by a constructor flag and a saved
 * list-style setting. getItemViewType returns a layout code, the RecyclerView hands that code to
 * onCreateViewHolder to pick a layout, and onBindViewHolder fills in the title, the image, a
 * featured note and the category label. One ViewHolder class serves all three layouts, so each
 * layout must define every view id it looks up. Taps go to the PostClickCallback set with
 * setPostClickCallback.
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
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.GlideApp;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.SettingsPreferences;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

    private List<Post> posts;
    private Post currentPost;
    private LayoutInflater inflater;
    private PostClickCallback postClickCallback;
    /**
     * The setting is queried on every getItemViewType call rather than read once here.
     */
    private SettingsPreferences settings;
    /**
     * When true, every item uses code 3 whatever the list-style setting says.
     */
    private boolean relativePost;
    private Context context;

    public PostsRecyclerViewAdapter(ArrayList<Post> objects, Context context, boolean isRelativePost) {
        this.posts = objects;
        this.settings = new SettingsPreferences(context);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.relativePost = isRelativePost;
    }

    // 3: relative post card, 1: small list card, 2: big card
    @Override
    public int getItemViewType(int position) {
        // Worked cases: relativePost false with getViewCardList true gives 1, which inflates
        // card_post_small_rtl. Both false gives 2, which inflates card_post_big. relativePost true
        // gives 3, which inflates card_post_medium_rtl.
        return relativePost?
                3:settings.getViewCardList()? 1: 2;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public PostsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any code other than 1 or 2 reaches the medium layout, so code 3 is matched only by this
        // final fallthrough.
        View view =  i == 1 ?
                inflater.inflate(R.layout.card_post_small_rtl, viewGroup, false) :
                i == 2?
                        inflater.inflate(R.layout.card_post_big, viewGroup, false) :
                        inflater.inflate(R.layout.card_post_medium_rtl, viewGroup, false);
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(PostsRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        currentPost = posts.get(i);
        viewHolder.titleView.setText(currentPost.getTitle());

        // Images are tried in this order: the post's own image URL, then a YouTube thumbnail built
        // from the getYoutube() id, then the bundled default_post drawable. All three loads cache
        // on disk with DiskCacheStrategy.ALL and show no_image_thumbnail if the load fails. The
        // YouTube branch calls equals on the id, so a post without an image needs a non-null id.
        if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .asBitmap()
                    .load(currentPost.getImage())
                    .error(R.drawable.no_image_thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(viewHolder.imageView);
        } else if(!currentPost.getYoutube().equals("")) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .asBitmap()
                    .load("https://i.ytimg.com/vi/" + currentPost.getYoutube() + "/maxresdefault.jpg")
                    .error(R.drawable.no_image_thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(viewHolder.imageView);
        }else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            GlideApp.with(context)
                    .asBitmap()
                    .load(R.drawable.default_post)
                    .error(R.drawable.no_image_thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(viewHolder.imageView);
        }

        // The note and the category label both set their visibility in each branch, because
        // holders are recycled between posts.
        if (currentPost.isFavorite()) {
            viewHolder.noteView.setVisibility(View.VISIBLE);
            // Only favourite posts get the note text from the our_choose string resource.
            viewHolder.noteView.setText(context.getString(R.string.our_choose));
        } else {
            viewHolder.noteView.setVisibility(View.GONE);
        }

        // An empty category string hides the label with GONE, so it takes no space in the card.
        if (!currentPost.getCategory().equals("")) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(currentPost.getCategory());
        }else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }
    }

    public void setPostClickCallback(PostClickCallback postClickCallback) {
        this.postClickCallback = postClickCallback;
    }

    public interface PostClickCallback {
        void onPostClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;

        private ImageView imageView;
        private CardView containerCard;
        private TextView titleView;
        private TextView noteView;
        private TextView categoryView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            // findViewById returns null for an id the inflated layout lacks, so each of the three
            // post layouts must contain containerPoste, or the next line fails.
            containerCard = itemView.findViewById(R.id.containerPoste);
            imageView = itemView.findViewById(R.id.ivPost);
            titleView = itemView.findViewById(R.id.tvTitle);
            noteView = itemView.findViewById(R.id.tvNote);
            categoryView = itemView.findViewById(R.id.tvCategory);

            containerCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The callback must be set before any tap, since it is called without a null check.
            // The position can be RecyclerView.NO_POSITION during a removal.
            postClickCallback.onPostClick(getAdapterPosition(), view);
        }
    }
}
