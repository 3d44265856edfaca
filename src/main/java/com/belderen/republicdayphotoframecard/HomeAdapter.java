/*
 * RecyclerView adapter that shows ContentItem records as cards, each with a cleaned caption and an
 * image looked up by name among the app's drawables. A tap on a card passes the item's id back to
 * the hosting Mahomelist through openDetail, so the context given to the constructor must be that
 * activity.
 */
package com.belderen.republicdayphotoframecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final List<ContentItem> items;
    private final Context context;
    public HomeAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        // The caller's list is kept by reference, and getItemCount and binding read it directly.
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder made here is a HomeViewHolder, which the cast in onBindViewHolder relies on.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_row_item, parent, false);
        return new HomeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeViewHolder h = (HomeViewHolder) holder;
        final ContentItem item = items.get(position);
        String imgName = item.imageName; // image name stored in database
        // getIdentifier resolves the stored name, for example img3, to the id of the drawable with
        // that name in this package, and gives 0 when none exists; the lookup runs by string on
        // every bind.
        int resId = context.getResources().getIdentifier(
                imgName,
                "drawable",
                context.getPackageName()
        );
        h.image.setImageResource(resId);

        // Removes every ^ and ~ from the stored caption, so "A^B~C" displays as "ABC".
        h.caption.setText(item.caption.replace("^", "").replace("~",""));

        // The listener captures this row's item, so the id passed to openDetail belongs to the
        // bound position; the cast throws ClassCastException if the adapter was built with any
        // other context.
        h.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Mahomelist) context).openDetail(item.id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three views of one home_row_item row so binding does not search the view tree
     * again.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView caption;
        private CardView cardView;


        HomeViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgItem);
            caption = view.findViewById(R.id.txtCaption);
            cardView = view.findViewById(R.id.card_view);

        }
    }
}
