/*
 * Routes each Retrofit response: a success with a body goes to onSuccess, and anything else goes
 * to onFailure. For example, a 404 reaches onFailure as an IOException with the message "HTTP
 * 404".
 */
package app.ads.data;

import com.caramelads.model.ApiResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A successful response with a body goes to onSuccess; anything else to onFailure.
 */
public abstract class ApiCallback<T> implements Callback<ApiResponse<T>>
{
    @Override
    public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response)
    {
        // A successful status whose body parsed to null is treated as a failure.
        if (response.isSuccessful() && response.body() != null)
            onSuccess(response.body(), response);
        else
            onFailure(call, new IOException("HTTP " + response.code()));
    }

    protected abstract void onSuccess(ApiResponse<T> dto, Response response);
}
