// Stand-in for the GDT (Tencent ads) SDK: a load error.
package com.qq.e.comm.util;

public class AdError {
    final String msg;

    public AdError(int code, String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() { return msg; }
}
