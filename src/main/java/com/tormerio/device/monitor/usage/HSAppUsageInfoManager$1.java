/*
 * Runnable that asks the manager for total usage between startTime and endTime and passes it to
 * the callback when one is set.
 */
package com.tormerio.device.monitor.usage;

class HSAppUsageInfoManager$1
  implements Runnable
{
  HSAppUsageInfoManager.TotalUsageCallback callback;
  long endTime;
  HSAppUsageInfoManager manager;
  long startTime;
  
  @Override
  public void run()
  {
    long totalUsage = this.manager.getTotalUsage(this.startTime, this.endTime);
    if (this.callback != null) {
      this.callback.onTotalUsage(totalUsage);
    }
  }
}
