/*
 * Supplies one ImageView per banner position, loads its image through GlideUtils and attaches a
 * tap handler. The helper index() maps any adapter position back to a slot in imageUrls, so
 * getItem, getView and the link lookup all use the same slot. Without looping, positions and slots
 * are the same.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.GlideUtils;

import java.util.ArrayList;

/**
 * The advertisement images of the home banner (a ViewFlow). With setInfiniteLoop(true) it reports an
 * endless count and repeats the images. Tapping an image dismisses the banner dialog and opens the link
 * of the same index, if there is one.
 */
public class ImagePagerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> linkUrls;
    private final Dialog dialog;
    /**
     * Set through the chainable setInfiniteLoop and false by default, where positions map
     * one-to-one onto images.
     */
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> linkUrls, Dialog dialog) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.linkUrls = linkUrls;
        this.dialog = dialog;
    }

    /**
     * Returns this so the call can be chained after the constructor. It belongs before the adapter
     * is handed to a view, because getCount depends on it.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    /**
     * With looping on, 3 images and position 7 give 7 % 3 = 1, the second image; with looping off
     * the position is used directly.
     */
    private int index(int position) {
        return infiniteLoop ? position % imageUrls.size() : position;
    }

    @Override
    public int getCount() {
        // An empty list reports 0 even in loop mode, so no position is requested from an empty
        // adapter.
        if (imageUrls.isEmpty()) return 0;
        return infiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(index(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // new ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Declared final so the click listener can capture this position's slot.
        final int index = index(position);
        GlideUtils.loadImageView(context, imageUrls.get(index), imageView, R.mipmap.load_more);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on every tap, even when there is no link for this image.
                if (dialog != null) dialog.dismiss();
                // Links pair with images by the same index, so an image without a matching entry,
                // or a null link list, opens nothing.
                if (linkUrls != null && index < linkUrls.size()) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrls.get(index))));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return imageView;
    }
}
