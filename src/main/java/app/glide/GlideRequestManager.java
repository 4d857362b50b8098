/*
 * Subclass of Glide's RequestManager that makes its builders and default options use the project's
 * GlideRequestBuilder and GlideRequestOptions types. The as method creates builders directly. The
 * type-specific entry points, such as asBitmap, download and each load overload, call the base
 * class and cast what it returns, so they rely on the base creating its builders through as. The
 * chaining setters cast the base result back to this manager class. setRequestOptions converts
 * options of any other type before storing them.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public final class GlideRequestManager extends RequestManager {
    @Override
    public final RequestManager addDefaultRequestListener(RequestListener requestListener) {
        // The base method returns this manager, so the cast only narrows the type for callers of
        // this class.
        return (GlideRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @Override
    public final synchronized RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public final synchronized RequestManager clearOnStop() {
        return (GlideRequestManager) super.clearOnStop();
    }

    @Override
    public final synchronized RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public final void setRequestOptions(RequestOptions requestOptions) {
        // Options already of the project type are stored as they are. Any other RequestOptions are
        // applied onto a new GlideRequestOptions through applyOptions, and that object is stored
        // instead.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public final RequestBuilder as(Class cls) {
        // Builds from the manager's glide and context fields. The casting overloads below expect
        // their builders to come from this method.
        return new GlideRequestBuilder(this.glide, this, cls, this.context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        // A ClassCastException here would mean the base class produced this builder without going
        // through the overridden as.
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public final RequestBuilder asFile() {
        return (GlideRequestBuilder) super.asFile();
    }

    @Override
    public final RequestBuilder asGif() {
        return (GlideRequestBuilder) super.asGif();
    }

    @Override
    public final RequestBuilder download(Object obj) {
        return (GlideRequestBuilder) super.download(obj);
    }

    @Override
    public final RequestBuilder downloadOnly() {
        return (GlideRequestBuilder) super.downloadOnly();
    }

    @Override
    public final RequestBuilder load(Bitmap bitmap) {
        return (GlideRequestBuilder) super.load(bitmap);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    public final RequestBuilder load(String str) {
        return (GlideRequestBuilder) super.load(str);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public final RequestBuilder load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public final RequestBuilder load(Integer num) {
        return (GlideRequestBuilder) super.load(num);
    }

    @Override
    @Deprecated
    public final RequestBuilder load(URL url) {
        // Matches the base overload for URL models, which carries the deprecation.
        return (GlideRequestBuilder) super.load(url);
    }

    @Override
    public final RequestBuilder load(byte[] bytes) {
        return (GlideRequestBuilder) super.load(bytes);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        // Generic fallback for model objects with no dedicated overload. The base class decides
        // how obj is loaded.
        return (GlideRequestBuilder) super.load(obj);
    }
}
