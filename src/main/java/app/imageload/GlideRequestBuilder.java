/*
 * Glide request builder whose overrides mostly call the superclass and cast the result back to
 * GlideRequestBuilder, so chained calls keep the app's builder type. A few differ: Bitmap loads
 * get a no-disk-cache option attached, the Uri, Object and String loads go straight to
 * loadGeneric, apply is routed through F_2, d_5 reuses clone, and lock sets its flag without
 * calling super. Instances come from GlideRequestManager.as, which passes itself in as the request
 * manager.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * TranscodeType does not appear in the extends clause, which names the raw RequestBuilder; it only
 * types the return of clone.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions transform(@NonNull Transformation strategy) {
        // Passes true as the second argument of the two-argument transform overload; the cast only
        // succeeds if that overload returns a GlideRequestBuilder, otherwise a ClassCastException
        // is thrown.
        return (GlideRequestBuilder) transform(strategy, true);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Bitmap bitmap) {
        // Options built by diskCacheStrategyOf(DiskCacheStrategy.NONE), which turn off disk
        // caching, are handed to F_2, so a Bitmap model is never written to Glide's disk cache.
        return (GlideRequestBuilder) loadGeneric(bitmap).F_2(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Uri uri) {
        // Uri, Object and String models call loadGeneric directly rather than super.load, unlike
        // load(Integer) further down.
        return (GlideRequestBuilder) loadGeneric(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Object model) {
        return (GlideRequestBuilder) loadGeneric(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable String model) {
        return (GlideRequestBuilder) loadGeneric(model);
    }

    @Override
    @CheckResult
    public final GlideRequestBuilder<TranscodeType> clone() {
        // Returns the copy typed as GlideRequestBuilder<TranscodeType>; d_5 calls this method, so
        // both copy paths end in super.clone.
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * GlideRequestManager.as calls this with itself as requestManager; all four arguments go to
     * RequestBuilder unchanged.
     */
    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions D() {
        return (GlideRequestBuilder) super.D();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder E(@Nullable RequestListener requestListener) {
        return (GlideRequestBuilder) super.E(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder F_2(@NonNull BaseRequestOptions request) {
        return (GlideRequestBuilder) super.F_2(request);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Integer bitmapTranscoder) {
        return (GlideRequestBuilder) super.load(bitmapTranscoder);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder S(@Nullable RequestBuilder thumbnailRequest) {
        return (GlideRequestBuilder) super.S(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder thumbnail(@Nullable List thumbnailRequests) {
        return (GlideRequestBuilder) super.thumbnail(thumbnailRequests);
    }

    @Override
    @CheckResult
    @SafeVarargs
    @NonNull
    public final RequestBuilder thumbnail(@Nullable RequestBuilder... thumbnailRequests) {
        return (GlideRequestBuilder) super.thumbnail(thumbnailRequests);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions apply(@NonNull BaseRequestOptions options) {
        // apply is sent to the superclass F_2, not super.apply, so apply(options) and F_2(options)
        // take the same path for the same options object.
        return (GlideRequestBuilder) super.F_2(options);
    }

    @Override
    @CheckResult
    public final BaseRequestOptions d_5() {
        // Calls this class's clone rather than super.d_5, so the result keeps the
        // GlideRequestBuilder type.
        return clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions decode(@NonNull Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    @NonNull
    public final BaseRequestOptions lock() {
        // Sets the inherited isLocked flag on this instance and returns the same object rather
        // than a copy; no superclass lock logic runs.
        isLocked = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions s(int resourceId) {
        return (GlideRequestBuilder) super.s(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions set(@NonNull Option option, @NonNull Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions w(@NonNull s3.b_2 key) {
        return (GlideRequestBuilder) super.w(key);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions x() {
        return (GlideRequestBuilder) super.x();
    }
}
