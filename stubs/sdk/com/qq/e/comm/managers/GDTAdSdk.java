// Stand-in for the GDT (Tencent ads) SDK: initialisation with the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String id) {
    }
}
