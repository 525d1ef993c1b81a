// Stand-in for RxEasyHttp's com.zhouyou.http.request.GetRequest: a GET call.
package com.zhouyou.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }
}
