// Stand-in for GDT's ADSize (-1 full width, -2 automatic height).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
