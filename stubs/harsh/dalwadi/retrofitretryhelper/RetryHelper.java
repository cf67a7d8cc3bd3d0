// Stand-in for RetrofitRetryHelper (harsh.dalwadi:retrofitretryhelper), not served from Maven Central: enqueues a Retrofit call and retries it on HTTP errors and failures.
package harsh.dalwadi.retrofitretryhelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Enqueues Retrofit calls, retrying with {@link Call#clone()} until the retries are used up. */
public class RetryHelper {

    private static final int DEFAULT_RETRIES = 3;

    /** Enqueues the call with 3 retries. */
    public static <T> void enqueueRetry(Call<T> call, CustomCallback<T> callback) {
        enqueueRetry(call, DEFAULT_RETRIES, callback);
    }

    /**
     * Enqueues the call. A 2xx response goes to onResponse. A non-2xx response or a failure is
     * retried up to retryCount times; then the last one goes to onFailResponse or onFailure. A
     * cancelled call goes to onFailure at once.
     */
    public static <T> void enqueueRetry(Call<T> call, int retryCount, CustomCallback<T> callback) {
        call.enqueue(new Retrying<>(Math.max(0, retryCount), callback));
    }

    private static final class Retrying<T> implements Callback<T> {

        private final CustomCallback<T> callback;
        private int retriesLeft;

        Retrying(int retries, CustomCallback<T> callback) {
            this.retriesLeft = retries;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                callback.onResponse(call, response);
            } else if (retriesLeft > 0 && !call.isCanceled()) {
                retriesLeft--;
                call.clone().enqueue(this);
            } else {
                callback.onFailResponse(response.code(), call, response);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if (retriesLeft > 0 && !call.isCanceled()) {
                retriesLeft--;
                call.clone().enqueue(this);
            } else {
                callback.onFailure(call, t);
            }
        }
    }
}
