package subscriber;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for calls whose answer nobody reads (logs, events): it only logs the outcome.
 */
public class LogSubscriber implements Observer<Object> {
    private static final String TAG = "LogSubscriber";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        Log.d(TAG, "result " + o);
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "failed " + e);
    }

    @Override
    public void onComplete() {
    }
}
