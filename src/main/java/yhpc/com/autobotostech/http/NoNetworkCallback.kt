package yhpc.com.autobotostech.http

/**
 * A RequestCallback that is also told when the request fails (no network, HTTP error or an error
 * code from the server).
 */
abstract class NoNetworkCallback<T> : RequestCallback<T>() {
    abstract fun onFail()
}
