/** Stand-in for Glide 3.7.0's GlideAnimation. */
package com.a.a.h.a;

public interface c_2<R> extends com.bumptech.glide.request.animation.GlideAnimation<R> {
}
