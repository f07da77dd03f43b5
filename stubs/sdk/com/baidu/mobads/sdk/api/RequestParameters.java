// Stand-in for the Baidu mobads SDK: feed request parameters (none are used).
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public RequestParameters build() { return new RequestParameters(); }
    }
}
