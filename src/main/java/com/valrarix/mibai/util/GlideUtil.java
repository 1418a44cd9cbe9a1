package com.valrarix.mibai.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.valrarix.mibai.R;

public class GlideUtil {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Avatar, cropped to a circle. */
    public static void loadUserImageViewSize(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Shows a drawable resource (a circle when isCircle); returns the load to clear later. */
    public static ViewTarget<ImageView, Drawable> glideLoad(boolean isCircle, ImageView imageView, Context context, int resId) {
        return into(Glide.with(context).load(resId), isCircle, imageView);
    }

    /** Shows the url or file path set on the view with setTag(R.id.glide_tag, ...). */
    public static ViewTarget<ImageView, Drawable> downLoader(boolean isCircle, ImageView imageView, Context context) {
        return into(Glide.with(context).load((String) imageView.getTag(R.id.glide_tag)), isCircle, imageView);
    }

    private static ViewTarget<ImageView, Drawable> into(RequestBuilder<Drawable> request, boolean isCircle, ImageView imageView) {
        if (isCircle) {
            request = request.apply(RequestOptions.circleCropTransform());
        }
        return request.into(imageView);
    }
}
