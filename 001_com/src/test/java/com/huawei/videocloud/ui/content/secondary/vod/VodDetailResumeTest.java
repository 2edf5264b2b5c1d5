package com.huawei.videocloud.ui.content.secondary.vod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Episode resume, from the start: a series opens at the episode its history names. Kept apart from
 * the other detail jobs so that it runs on a first start of the app of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailResumeTest {

    private final VodDetailJobsTest jobs = new VodDetailJobsTest();

    @Before
    public void setUp() throws Exception {
        jobs.setUp();
    }

    @After
    public void tearDown() {
        jobs.tearDown();
    }

    @Test
    public void aSeriesResumesAtTheEpisodeLastWatched() throws Exception {
        // The body is kept with the other detail jobs; this class gives it a first app start of
        // its own.
        jobs.aSeriesResumesAtTheEpisodeLastWatched();
    }
}
