// Stand-in for the GDT (Tencent ads) SDK: an express ad size in dp (the placeholder wraps its text).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
