/** Stand-in for Glide 3.7.0's SimpleTarget. */
package com.a.a.h.b;

import android.graphics.drawable.Drawable;

import com.a.a.h.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Forwards Glide's ready and failure callbacks to the two a overloads.
 */
public abstract class g_2<Z> extends SimpleTarget<Z> {

    public abstract void a(Z resource, c_2<? super Z> glideAnimation);

    public void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        a(resource, glideAnimation::animate);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
