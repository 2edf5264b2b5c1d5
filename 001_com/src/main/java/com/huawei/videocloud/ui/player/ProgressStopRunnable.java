/*
 * Runnable that, when run, tells the MultipleViewControl given at construction to stop progress
 * updates.
 */
package com.huawei.videocloud.ui.player;

final class ProgressStopRunnable implements Runnable
{
  final MultipleViewControl control;
  
  ProgressStopRunnable(MultipleViewControl paramMultipleViewControl)
  {
    this.control = paramMultipleViewControl;
  }
  
  public final void run()
  {
    this.control.stopProgressUpdate();
  }
}
