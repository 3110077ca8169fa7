/*
 * Builds Retrofit services on one shared OkHttp client and runs their Rx calls for subclasses.
 * Every request carries the saved token as its Authorization header. Both execute and
 * executeQuietly go through request, which subscribes on the io scheduler, delivers on the main
 * thread and sorts the BaseResponse by code. Code 200 hands data to onSuccess. Any other code, and
 * any stream error, calls onFail when the callback is a NoNetworkCallback. A 401 also posts
 * "logout" on RxBus.
 */
package yhpc.com.autobotostech.http

import com.bradevik.hotelectric.common.http.model.BaseResponse
import com.bradevik.hotelectric.common.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import yhpc.com.autobotostech.basa.App
import yhpc.com.autobotostech.common.utils.RxBus
import yhpc.com.autobotostech.holder.ToastHolder

/**
 * Runs the ApiService calls of the data sources. execute shows the loading dialog while the request
 * runs and toasts the server's error message; executeQuietly does neither.
 */
open class BaseRemoteDataSource(private val baseViewModelEvent: IBaseViewModelEvent) {

    companion object {
        const val SUCCESS_CODE = 200
        const val AUTH_ERROR_CODE = 401

        /**
         * Built on first use and shared by every service. The interceptor reads the token again on
         * each request, so a token saved after login is sent without rebuilding the client.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("Authorization", SPUtil.getString("token")).build())
                }
                .build()
        }
    }

    /**
     * A new Retrofit is built on each call, but all of them share client. Retrofit rejects a
     * baseUrl that does not end in "/".
     */
    protected fun <T> getService(clazz: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(clazz)

    protected fun <T> execute(observable: Observable<BaseResponse<T>>, callback: RequestCallback<T>) {
        request(observable, callback, true)
    }

    protected fun <T> executeQuietly(observable: Observable<BaseResponse<T>>, callback: RequestCallback<T>) {
        request(observable, callback, false)
    }

    /**
     * loud switches the loading dialog and the error toast together. doFinally runs on success,
     * error or disposal, so a dialog shown in doOnSubscribe is dismissed on every path.
     */
    private fun <T> request(observable: Observable<BaseResponse<T>>, callback: RequestCallback<T>, loud: Boolean) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (loud) baseViewModelEvent.showLoading() }
            .doFinally { if (loud) baseViewModelEvent.dismissLoading() }
            .subscribe({
                if (it.resCode == SUCCESS_CODE) {
                    callback.onSuccess(it.data)
                } else {
                    if (loud) ToastHolder.showToast(App.context, it.errMsg ?: "")
                    // This runs for quiet requests too, so a screen listening for the "logout"
                    // string hears about an expired token even when no toast was shown.
                    if (it.resCode == AUTH_ERROR_CODE) RxBus.getInstants().post("logout")
                    (callback as? NoNetworkCallback)?.onFail()
                }
            }, {
                (callback as? NoNetworkCallback)?.onFail()
            })
    }
}
