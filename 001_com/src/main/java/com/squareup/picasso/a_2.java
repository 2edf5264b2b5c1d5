/*
 * Abstract base that holds a Picasso, a q, option values and a target reachable from it only
 * weakly; subclasses supply the two abstract a methods.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class a_2<T> {
    // Static Inner Classes/Interfaces
    static final class a_3<M> extends WeakReference<M> {
        /**
         * Lets code that polls the reference queue get the owning a_2 back from an enqueued
         * reference once the target is collected.
         */
        final a_2 a;

        public a_3(a_2 action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }

    // Instance Variables
    final Picasso a;
    final q b;
    // Target, held weakly; null when no target was given
    final WeakReference<T> c;

    final boolean d;
    final int e;
    final int f;
    final int g;
    final Drawable h;
    final String i;
    // Tag, falls back to this instance
    public final Object j;

    boolean k;
    // Set once cancelled
    boolean l;

    // Constructors
    a_2(Picasso picasso, T target, q request, int e, int f,
           int g, Drawable h, String i, Object tag, boolean d) {
        this.a = picasso;
        this.b = request;
        // Registering with picasso.l means the reference is enqueued there once the target is
        // garbage-collected.
        this.c = (target == null ? null : new a_3<T>(this, target, picasso.l));
        this.e = e;
        this.f = f;
        this.d = d;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = (tag != null ? tag : this);
    }

    // Package Methods
    abstract void a(Bitmap result, Picasso.LoadedFrom from);

    abstract void a();

    void b() {
        l = true;
    }

    // Public Methods
    public final T c() {
        // Null both when no target was given and after the target has been collected.
        return c == null ? null : c.get();
    }
}
