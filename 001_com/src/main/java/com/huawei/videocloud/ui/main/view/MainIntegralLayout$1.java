package com.huawei.videocloud.ui.main.view;

/**
 * Runnable that hides the given layout by setting its visibility to GONE (8).
 */
public final class MainIntegralLayout$1 implements Runnable {
    final MainIntegralLayout layout;

    public MainIntegralLayout$1(MainIntegralLayout mainIntegralLayout) {
        this.layout = mainIntegralLayout;
    }

    @Override
    public final void run() {
        this.layout.setVisibility(8);
    }
}
