/** Stand-in for Glide 3.7.0's Glide. */
package com.a.a;

import android.content.Context;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;

public class g_2 {
    private Object request;

    public static g_2 b(Context context) {
        g_2 glide = new g_2();
        glide.request = new RequestManager(context.getApplicationContext(), listener -> listener.onStart(), Collections::emptySet);
        return glide;
    }

    public g_2 a(Object model) {
        request = ((RequestManager) request).load(model);
        return this;
    }

    public g_2 j() {
        request = ((DrawableTypeRequest<?>) request).asBitmap();
        return this;
    }

    public g_2 a() {
        request = ((BitmapRequestBuilder<?, ?>) request).centerCrop();
        return this;
    }

    public g_2 a(int width, int height) {
        request = ((BitmapRequestBuilder<?, ?>) request).override(width, height);
        return this;
    }

    public void a(Target<?> target) {
        ((BitmapRequestBuilder) request).into(target);
    }
}
