package yhpc.com.autobotostech.common.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus: screens post events and subscribe to them by type.
 */
object RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()


    fun getInstants(): RxBus = this

    fun post(event: Any?) {
        if (event != null) bus.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)
}
