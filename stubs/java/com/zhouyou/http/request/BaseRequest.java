// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseRequest: builds the OkHttp call and runs it with RxJava.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    /** The app asks only for asynchronous requests: every request runs on Schedulers.io(). */
    public R syncRequest(boolean syncRequest) {
        // The flag is ignored in this stub, so every request stays asynchronous, whereas
        // RxEasyHttp uses syncRequest(true) to run the request synchronously.
        return (R) this;
    }

    /** Body sent with the request; null for GET. */
    RequestBody body() {
        return null;
    }

    /** The URL as given when absolute, else joined to EasyHttp's base URL. */
    Request httpRequest() {
        String full = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String base = EasyHttp.getBaseUrl();
            if (base == null) throw new IllegalStateException("EasyHttp has no base URL for " + url);
            full = base.replaceAll("/+$", "") + (url.startsWith("/") ? url : "/" + url);
        }
        RequestBody body = body();
        return new Request.Builder().url(full).method(body == null ? "GET" : "POST", body).build();
    }

    /** Calls the server; a String callback gets the whole body, another type the body's "data" parsed with Gson. */
    public <T> Disposable execute(final CallBack<T> callBack) {
        final Type type = typeOf(callBack);
        return Observable.fromCallable(() -> new Object[]{parse(call(), type)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object[]>() {
                    @Override
                    protected void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(Object[] result) {
                        callBack.onSuccess((T) result[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(toApiException(e));
                    }

                    @Override
                    public void onComplete() {
                        callBack.onCompleted();
                    }
                });
    }

    private String call() throws Exception {
        try (Response response = open()) {
            return response.body().string();
        }
    }

    /** The server's answer; a failed status is an ApiException. */
    Response open() throws IOException, ApiException {
        Response response = EasyHttp.getOkHttpClient().newCall(httpRequest()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new ApiException(response.message());
        }
        return response;
    }

    private static Object parse(String body, Type type) throws ApiException {
        if (type == String.class) return body;
        JsonObject json = new Gson().fromJson(body, JsonObject.class);
        int code = json.get("code").getAsInt();
        if (code != 0) {
            JsonElement msg = json.get("msg");
            throw new ApiException(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
        }
        return new Gson().fromJson(json.get("data"), type);
    }

    static ApiException toApiException(Throwable e) {
        return e instanceof ApiException ? (ApiException) e : new ApiException(e);
    }

    /** The callback's type argument (String when it cannot be read). */
    private static Type typeOf(CallBack<?> callBack) {
        for (Class<?> c = callBack.getClass(); c != null && c != CallBack.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
            }
        }
        return String.class;
    }
}
