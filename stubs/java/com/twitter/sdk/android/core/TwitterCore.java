/*
 * Stand-in for Twitter Kit's TwitterCore (not served): the core kit, holding the app's auth
 * config. No sign-in happens here: sharing goes through TweetComposer's intents.
 */
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
