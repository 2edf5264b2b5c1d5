/*
 * Stand-in for Twitter Kit's TweetComposer (not served): composes a tweet by intent. The text and
 * url go to the Twitter app's share activity when one is installed, else to the twitter.com
 * tweet web intent in a browser.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

import java.net.URL;

public class TweetComposer extends Kit {
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    private static final String WEB_INTENT = "https://twitter.com/intent/tweet";

    public TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Accepts null and a second call, which replaces the text. Twitter Kit throws
         * IllegalArgumentException on null and IllegalStateException when text is already set.
         * url() below acts the same way for the URL.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            Intent intent = createIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private Intent createIntent() {
            String tweet = text == null ? "" : text;
            if (url != null) {
                tweet = tweet.isEmpty() ? url.toString() : tweet + " " + url;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, tweet);
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(send, 0)) {
                if (info.activityInfo.packageName.startsWith(TWITTER_PACKAGE)) {
                    send.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return send;
                }
            }
            Uri.Builder web = Uri.parse(WEB_INTENT).buildUpon();
            web.appendQueryParameter("text", text == null ? "" : text);
            if (url != null) {
                web.appendQueryParameter("url", url.toString());
            }
            return new Intent(Intent.ACTION_VIEW, web.build());
        }
    }
}
