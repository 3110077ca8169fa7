/*
 * Receives the data of a response whose code means success.
 */
package yhpc.com.autobotostech.http

abstract class RequestCallback<T> {
    abstract fun onSuccess(data: T)
}
