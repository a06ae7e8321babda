/*
 * Feeds Post models into image-only slide cards, loading one picture per card through Glide and
 * reporting taps through SlideClickCallback. getItemViewType is not overridden, so every holder
 * gets the default type 0, which ViewHolder receives but never uses. The image is chosen in the
 * same order as in the post list: the post's image URL, then a YouTube thumbnail from its video
 * id, then the default_post drawable.
 */
package com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.R;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.model.Post;
import com.solvolin.artoon_mister_bean_rossom_motaharika_comedy_kisas_atfal_videos.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class SlideRecyclerViewAdapter extends RecyclerView.Adapter<SlideRecyclerViewAdapter.ViewHolder> {

    private List<Post> posts;
    /**
     * Scratch field for the post being bound; each onBindViewHolder call overwrites it.
     */
    private Post currentPost;
    private LayoutInflater inflater;
    private SlideClickCallback slideClickCallback;
    private Context context;

    public SlideRecyclerViewAdapter(ArrayList<Post> objects, Context context) {
        this.posts = objects;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public SlideRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every slide uses one layout; the type argument is only handed on to the holder.
        View view = inflater.inflate(R.layout.card_slide, viewGroup, false);
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(SlideRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        currentPost = posts.get(i);

        // A null image and an empty image string both fall through to the video check. That check
        // calls equals on getYoutube(), so it needs a non-null id.
        if (currentPost.getImage() != null && !currentPost.getImage().equals("")) {
            GlideApp.with(context)
                    .asBitmap()
                    .load(currentPost.getImage())
                    .error(R.drawable.no_image_thumbnail)
                    .thumbnail()
                    .dontAnimate()
                    .into(viewHolder.imageView);
        } else if(!currentPost.getYoutube().equals("")) {
            // The video id is placed into a YouTube thumbnail URL. If that image cannot be loaded,
            // no_image_thumbnail is shown instead.
            GlideApp.with(context)
                    .asBitmap()
                    .load("https://i.ytimg.com/vi/" + currentPost.getYoutube() + "/maxresdefault.jpg")
                    .error(R.drawable.no_image_thumbnail)
                    .thumbnail()
                    .dontAnimate()
                    .into(viewHolder.imageView);
        }else {
            // With no image and no video id, the bundled default drawable goes through the same
            // load chain. Unlike the post list, no disk cache strategy is set here, so Glide's
            // default applies.
            GlideApp.with(context)
                    .asBitmap()
                    .load(R.drawable.default_post)
                    .error(R.drawable.no_image_thumbnail)
                    .thumbnail()
                    .dontAnimate()
                    .into(viewHolder.imageView);
        }
    }

    public void setSlideClickCallback(SlideClickCallback slideClickCallback) {
        this.slideClickCallback = slideClickCallback;
    }

    public interface SlideClickCallback {
        void onSlideClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;

        private ImageView imageView;
        private CardView containerCard;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;

            // These are the same ids the post cards use, so card_slide must define containerPoste
            // and ivPost. A missing id leaves the field null, and the listener call below fails.
            containerCard = itemView.findViewById(R.id.containerPoste);
            imageView = itemView.findViewById(R.id.ivPost);

            containerCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The callback must be set before any tap, since it is called without a null check.
            // The position passed on can be RecyclerView.NO_POSITION while the slide is being
            // removed.
            slideClickCallback.onSlideClick(getAdapterPosition(), view);
        }
    }
}
