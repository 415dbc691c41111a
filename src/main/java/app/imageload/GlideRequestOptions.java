/*
 * Glide request options whose overrides call the superclass and cast the result to
 * GlideRequestOptions, so chained option calls keep this type.
 * GlideRequestManager.setRequestOptions depends on applyOptions to turn any options object into
 * one of these. dontAnimate is implemented here as a GIF option, lock sets the inherited flag
 * directly, and clone and d_5 both go to the superclass d_5.
 */
package app.imageload;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions transform(@NonNull Transformation strategy) {
        // Passes true as the second argument of the two-argument transform overload, the same way
        // the builder does.
        return (GlideRequestOptions) transform(strategy, true);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions dontAnimate() {
        // Sets GifOptions.DISABLE_ANIMATION to TRUE through this class's set instead of calling
        // super.dontAnimate, so the effect rests on that GIF decoder option.
        return (GlideRequestOptions) set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final BaseRequestOptions C(@NonNull Transformation... strategies) {
        // The varargs array goes to super.C as received.
        return (GlideRequestOptions) super.C(strategies);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions D() {
        return (GlideRequestOptions) super.D();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Takes the same super.apply path as apply below but returns GlideRequestOptions, so
        // GlideRequestManager.setRequestOptions can pass the result on without a cast.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions apply(@NonNull BaseRequestOptions options) {
        // Keeps the BaseRequestOptions signature required for the override; applyOptions is the
        // variant that returns this class's type.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public final BaseRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        // Goes to super.d_5 rather than super.clone, so clone and d_5 share one copying path.
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    public final BaseRequestOptions d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions decode(@NonNull Class resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    @NonNull
    public final BaseRequestOptions lock() {
        // Sets isLocked on this instance and returns it unchanged, without running the superclass
        // lock.
        isLocked = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions override(int i, int i2) {
        return (GlideRequestOptions) super.override(i, i2);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions s(int i) {
        return (GlideRequestOptions) super.s(i);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions set(@NonNull Option option, @NonNull Object value) {
        // dontAnimate calls this method, so a change here also changes dontAnimate.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions w(@NonNull s3.b_2 transformation) {
        return (GlideRequestOptions) super.w(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final BaseRequestOptions x() {
        return (GlideRequestOptions) super.x();
    }
}
