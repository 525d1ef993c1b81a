// Stand-in for RxEasyHttp's com.zhouyou.http.request.PostRequest: a POST call with a JSON body.
package com.zhouyou.http.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    RequestBody body() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
