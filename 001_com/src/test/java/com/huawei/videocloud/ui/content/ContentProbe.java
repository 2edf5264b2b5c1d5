package com.huawei.videocloud.ui.content;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.vc.telenor.R;
import com.huawei.videocloud.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Temporary probe (helper "content"): the home tabs from the start. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class ContentProbe {

    @Test
    public void probe() throws Exception {
        StandInServer.start();
        AppRunner runner = new AppRunner();
        Activity activity = runner.launch();
        for (int i = 0; i < 8 && activity != null; i++) {
            runner.run(4000);
            AppRunner.tap(runner.current(), "Agree");
            runner.run(3000);
            System.out.println("PROBE screen " + runner.current().getClass().getName());
            if (runner.current().getClass().getSimpleName().equals("PhoneMainActivity")) {
                break;
            }
            activity = runner.followNext();
        }
        Activity main = runner.current();
        runner.run(5000);
        System.out.println("PROBE main texts " + AppRunner.visibleTexts(main));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            System.out.println("PROBE fragment " + f);
        }
        View pagerView = main.findViewById(R.id.home_category_pager);
        System.out.println("PROBE pager " + pagerView);
        if (pagerView instanceof ViewPager) {
            ViewPager pager = (ViewPager) pagerView;
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i);
                runner.run(4000);
                System.out.println("PROBE tab " + i + " " + AppRunner.visibleTexts(main));
            }
            pager.setCurrentItem(0);
            runner.run(1000);
        }
        for (String tab : System.getProperty("probe.tabs", "Discover,Live").split(",")) {
            System.out.println("PROBE tap " + tab + " " + AppRunner.tap(main, tab));
            runner.run(5000);
            System.out.println("PROBE after " + tab + " " + AppRunner.visibleTexts(main));
            Activity next = runner.followNext();
            if (next != null) {
                runner.run(3000);
                System.out.println("PROBE opened " + next.getClass().getName() + " " + AppRunner.visibleTexts(next));
            }
        }
    }
}
