// Stand-in for GDT's GlobalSetting: the personalised-ads switch (no-op, no ads are served).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setPersonalizedState(int state) {
    }
}
