// Stand-in for GDT's DownAPPConfirmPolicy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
