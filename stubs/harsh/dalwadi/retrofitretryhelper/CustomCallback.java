// Stand-in for RetrofitRetryHelper (harsh.dalwadi:retrofitretryhelper), not served from Maven Central: a Retrofit callback that also hears of an HTTP error left after the retries.
package harsh.dalwadi.retrofitretryhelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for {@link RetryHelper#enqueueRetry}: onResponse gets a successful (2xx) response,
 * onFailResponse the last unsuccessful one, onFailure the last failure or a cancellation.
 */
public abstract class CustomCallback<T> implements Callback<T> {

    /**
     * @param errorCode the HTTP status of the last attempt
     * @param call      the last attempt's call
     * @param response  the last attempt's response
     */
    public abstract void onFailResponse(int errorCode, Call<T> call, Response<T> response);
}
