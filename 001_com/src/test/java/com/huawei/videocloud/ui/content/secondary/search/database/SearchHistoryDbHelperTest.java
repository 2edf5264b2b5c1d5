/*
 * Inserts four words into SearchHistoryDbHelper, repeating "night", and checks that getAllWords
 * returns the newest first. The repeated word moves to the top instead of being stored twice, and
 * the word with an apostrophe must come back unchanged.
 */
package com.huawei.videocloud.ui.content.secondary.search.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The search history table: each search puts its word first, and a word is kept once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryDbHelperTest {

    @Test
    public void eachWordGoesFirstAndIsKeptOnce() {
        SearchHistoryDbHelper history = new SearchHistoryDbHelper(RuntimeEnvironment.getApplication());
        history.insertWordToTop("night");
        history.insertWordToTop("coast");
        history.insertWordToTop("it's");
        history.insertWordToTop("night");

        assertEquals(Arrays.asList("night", "it's", "coast"), history.getAllWords());
    }
}
