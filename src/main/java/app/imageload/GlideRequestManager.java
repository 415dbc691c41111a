/*
 * Glide request manager that hands out the app's GlideRequestBuilder and keeps its default options
 * as GlideRequestOptions. as builds a new GlideRequestBuilder bound to this manager, and the other
 * overrides cast what the superclass or as returns to that type. setRequestOptions converts any
 * other options object before storing it.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder as(@NonNull Class resourceClass) {
        // Each call returns a new builder bound to this manager, its Glide instance and its
        // context.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder asGif() {
        // GIF requests are built with as(GifDrawable.class) and then given DECODE_TYPE_GIF through
        // F_2.
        return (GlideRequestBuilder) as(GifDrawable.class).F_2(RequestManager.DECODE_TYPE_GIF);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Integer resourceId) {
        // Resource IDs are loaded on an asDrawable builder, so the request is typed for drawables.
        return (GlideRequestBuilder) asDrawable().load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public final void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            // Already the app's options type, so it is stored as passed, with no conversion.
            super.setRequestOptions(requestOptions);
        } else {
            // Wrap plain options so the app's option type is used throughout.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }
}
