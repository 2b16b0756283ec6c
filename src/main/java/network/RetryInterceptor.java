/*
 * OkHttp interceptor that resends a request while the response is not successful (status outside
 * 200–299), making up to maxRetries extra attempts. With maxRetries 3, a server that answers 500
 * every time is called four times and the fourth response is returned. An IOException from proceed
 * is not retried and propagates.
 */
package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    // 最大重试次数
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 每个请求单独计数
        int retryCount = 0;
        System.out.println("retryNum=" + retryCount);
        Response response = chain.proceed(request);
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            System.out.println("retryNum=" + retryCount);
            // Each discarded response is closed before the retry so its body and connection are
            // released.
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
