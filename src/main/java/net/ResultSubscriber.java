package net;

import com.telvalio.mtbbrary.base.LoadListener;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a server call. It drives the LoadListener it is given (loading view, success, error
 * view) and hands the answer to onResult. An answer whose code is not 200 is an error: it goes
 * through the converter registered with initErrorMsgConverter, which may handle it (code -100).
 */
public abstract class ResultSubscriber<T> implements Observer<T> {

    public enum LoadingMode {VIEW_LOADING, VIEW_NO_LOADING}

    public enum ErrorMode {VIEW_ERROR}

    public interface ErrorMsgConverter {
        LoadError convert(int code, String msg, boolean showMsg);
    }

    /** A server answer with a code other than 200. */
    public static class ServerException extends RuntimeException {
        private final LoadError error;

        public ServerException(LoadError error) {
            super(error.getCode() + " " + error.getMsg());
            this.error = error;
        }

        public LoadError getError() {
            return error;
        }
    }

    private static ErrorMsgConverter errorMsgConverter;

    private final LoadListener listener;
    private final LoadingMode loadingMode;
    private final ErrorMode errorMode;

    public static void initErrorMsgConverter(ErrorMsgConverter converter) {
        errorMsgConverter = converter;
    }

    public ResultSubscriber() {
        this(null);
    }

    public ResultSubscriber(LoadListener listener) {
        this(listener, LoadingMode.VIEW_NO_LOADING);
    }

    public ResultSubscriber(LoadListener listener, LoadingMode loadingMode) {
        this(listener, loadingMode, null);
    }

    public ResultSubscriber(LoadListener listener, LoadingMode loadingMode, ErrorMode errorMode) {
        this.listener = listener;
        this.loadingMode = loadingMode;
        this.errorMode = errorMode;
    }

    private static LoadError convert(int code, String msg, boolean showMsg) {
        if (errorMsgConverter != null) {
            return errorMsgConverter.convert(code, msg, showMsg);
        }
        LoadError error = new LoadError();
        error.setCode(code);
        error.setMsg(msg);
        error.setShowMsg(showMsg);
        return error;
    }

    /** The answer of a call that succeeded. */
    public void onResult(T t) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null && loadingMode == LoadingMode.VIEW_LOADING) {
            listener.onLoadByView();
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResultBean && ((BaseResultBean) t).getCode() != BaseResultBean.CODE_OK) {
            BaseResultBean bean = (BaseResultBean) t;
            LoadError error = convert(bean.getCode(), bean.getMsg(), true);
            if (!error.isHandled()) {
                onError(new ServerException(error));
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        LoadError error = e instanceof ServerException ? ((ServerException) e).getError()
                : convert(-1, e.getMessage(), false);
        if (listener == null || error.isHandled()) {
            return;
        }
        if (errorMode == ErrorMode.VIEW_ERROR) {
            listener.onReLoadErrorShow(error);
        } else if (loadingMode == LoadingMode.VIEW_LOADING) {
            // no error view asked for: the loading view must not stay
            listener.onSuccess();
        }
    }

    @Override
    public void onComplete() {
    }
}
