/*
 * Four one-line Glide loads that differ only in placeholder, error image and transform: one with
 * the head placeholder, one with the general placeholder, one rounded and centre-cropped, and one
 * bare load.
 */
package com.dalbetra.baselib.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalbetra.baselib.R;

public class GlideUtils {

    public static void intoHead(Context context, String url, ImageView imageView) {
        // The same drawable serves as placeholder and as error image, so a null or failing URL
        // leaves the head placeholder showing.
        Glide.with(context).load(url).placeholder(R.drawable.baselib_head_placeholder)
                .error(R.drawable.baselib_head_placeholder).into(imageView);
    }

    public static void intoNormal(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.baselib_placeholder)
                .error(R.drawable.baselib_placeholder).into(imageView);
    }

    public static void intoRound(Context context, String url, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the 16-pixel corners are cut from the cropped
        // picture. With no error drawable set, Glide falls back to the placeholder when the load
        // fails.
        Glide.with(context).load(url).placeholder(R.drawable.baselib_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(16)).into(imageView);
    }

    public static void intoNoPlaceholder(Context context, String url, ImageView imageView) {
        // With no placeholder or error image, the view is blank while loading and after a failure.
        Glide.with(context).load(url).into(imageView);
    }
}
