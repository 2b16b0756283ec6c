/*
 * Feeds fixed BaseResultBean answers and failures through ResultSubscriber using RxJava's
 * synchronous Observable.just and Observable.error. Each LoadListener call and each onResult is
 * recorded in one ordered events list. Because the whole subscription completes inside subscribe,
 * each test can assert the list right after delivering. The error converter is static, so
 * resetConverter sets it back to null after each test.
 */
package net;

import static org.junit.Assert.assertEquals;

import com.telvalio.mtbbrary.base.LoadListener;
import com.telvalio.mtbbrary.net.basbean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a server answer reaches the caller and its LoadListener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultSubscriberTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends a tag, so the list records both which view states were entered and in
     * what order.
     */
    private final LoadListener view = new LoadListener() {
        public void onLoadByView() { events.add("loading"); }
        public void onLoadByDialog() { events.add("dialog"); }
        public void onSuccess() { events.add("success"); }
        public void onReLoadErrorShow(LoadError error) { events.add("error " + error.getCode()); }
    };

    /**
     * Builds an answer with the given code and data "d", so a delivered result appears as "result
     * d".
     */
    private static BaseResultBean<String> answer(int code) {
        BaseResultBean<String> bean = new BaseResultBean<>();
        bean.setCode(code);
        bean.setMsg("m");
        bean.setData("d");
        return bean;
    }

    private void deliver(BaseResultBean<String> bean) {
        // VIEW_LOADING with VIEW_ERROR: loading is announced on subscribe, and errors go to the
        // view.
        Observable.just(bean).subscribe(new ResultSubscriber<BaseResultBean<String>>(view,
                ResultSubscriber.LoadingMode.VIEW_LOADING, ResultSubscriber.ErrorMode.VIEW_ERROR) {
            @Override
            public void onResult(BaseResultBean<String> result) {
                events.add("result " + result.getData());
            }
        });
    }

    @After
    public void resetConverter() {
        ResultSubscriber.initErrorMsgConverter(null);
    }

    @Test
    public void okAnswerShowsLoadingThenResult() {
        deliver(answer(200));
        // Code 200 counts as success: onSuccess runs before onResult receives the bean.
        assertEquals(List.of("loading", "success", "result d"), events);
    }

    @Test
    public void serverCodesGoThroughTheConverterAndHandledOnesStopThere() {
        List<Integer> converted = new ArrayList<>();
        // The converter receives each non-200 code. Marking -100 as handled is what keeps its
        // error off the view.
        ResultSubscriber.initErrorMsgConverter((code, msg, showMsg) -> {
            converted.add(code);
            LoadError error = new LoadError();
            error.setCode(code);
            error.setHandled(code == -100);
            return error;
        });
        deliver(answer(500));
        deliver(answer(-100));
        assertEquals(List.of(500, -100), converted);
        // 500 gives loading then its error; -100 gives loading only. Neither reaches onResult.
        assertEquals(List.of("loading", "error 500", "loading"), events);
    }

    @Test
    public void failedCallShowsErrorViewOnlyWhenAskedAndNeverLeavesTheLoadingView() {
        Observable.<BaseResultBean<String>>error(new RuntimeException("down"))
                .subscribe(new ResultSubscriber<BaseResultBean<String>>(view, ResultSubscriber.LoadingMode.VIEW_LOADING) {
                });
        // With no error mode given, a failed call shows only loading followed by success.
        assertEquals(List.of("loading", "success"), events);
        events.clear();
        Observable.<BaseResultBean<String>>error(new RuntimeException("down"))
                .subscribe(new ResultSubscriber<BaseResultBean<String>>(view,
                        ResultSubscriber.LoadingMode.VIEW_NO_LOADING, ResultSubscriber.ErrorMode.VIEW_ERROR) {
                });
        // With VIEW_NO_LOADING there is no loading event, and the failure is reported with code
        // -1.
        assertEquals(List.of("error -1"), events);
    }
}
