/*
 * Backs a RecyclerView with a list of image URL strings and loads each one into its holder's
 * ImageView through Glide. The URL list is a public field that callers fill directly. The adapter
 * never notifies the RecyclerView itself, so changes to the list show up only after the caller
 * notifies it.
 */
package com.lantalio.qinghu.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.view.SimpleImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageAdapter extends RecyclerView.Adapter<SimpleImageViewHolder> {

    public List<String> imageUrls = new ArrayList<String>();

    @Override
    public void onBindViewHolder(@NonNull SimpleImageViewHolder holder, int position) {
        // Binding Glide to the application context ties these loads to the application's lifetime
        // rather than to an activity's lifecycle.
        Glide.with(AppApplication.getInstance().getApplicationContext())
                .load(imageUrls.get(position))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @NonNull
    @Override
    public SimpleImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleImageViewHolder(parent.getContext(), parent);
    }
}
