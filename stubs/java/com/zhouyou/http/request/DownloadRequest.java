// Stand-in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest: streams a GET response into a file.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    /** Emits {read, total} while writing, then the saved file's path; all callbacks on the main thread. */
    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        Observable<Object> download = Observable.create(emitter -> {
            // savePath and saveName must both be set here; RxEasyHttp instead falls back to the
            // app's external files directory and a time-based name whose suffix comes from the
            // content type.
            File dir = new File(savePath);
            File file = new File(dir, saveName);
            try (Response response = open()) {
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                ResponseBody body = response.body();
                long total = body.contentLength(), read = 0, lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1 && !emitter.isDisposed(); ) {
                        out.write(buf, 0, n);
                        read += n;
                        long percent = total > 0 ? read * 100 / total : read;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            emitter.onNext(new long[]{read, total > 0 ? total : read});
                        }
                    }
                }
            }
            emitter.onNext(file.getAbsolutePath());
            emitter.onComplete();
        });
        return download.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    protected void onStart() {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof long[]) {
                            long[] p = (long[]) o;
                            callBack.update(p[0], p[1], p[0] == p[1]);
                        } else {
                            callBack.onComplete((String) o);
                        }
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
}
