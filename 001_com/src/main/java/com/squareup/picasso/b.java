package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

final class b extends s {
    // Static Fields
    // Length of the "file:///android_asset/" prefix
    private static final int a = 22;

    // Instance Variables
    private final AssetManager b;

    // Constructors
    public b(Context context) {
        this.b = context.getAssets();
    }

    // Public Methods
    @Override
    public final boolean a(q data) {
        Uri uri = data.d;
        return ("file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public final s.a_2 b(q data) throws IOException {
        // For that URI, dropping the prefix opens the asset "img/a.png".
        InputStream is = b.open(data.d.toString().substring(a));
        return new s.a_2(is, Picasso.LoadedFrom.DISK);
    }
}
