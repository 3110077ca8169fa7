/*
 * Turns the IBaseViewModelEvent calls of its data sources into ActionEvent values on actionEvent.
 * The observing screen maps each action code back to the same call.
 */
package yhpc.com.autobotostech.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import yhpc.com.autobotostech.http.IBaseViewModelEvent

/**
 * Passes the events of its data sources on to the screen that observes actionEvent.
 */
open class BaseViewModel : ViewModel(), IBaseViewModelEvent {
    companion object {
        const val SHOW_LOADING = 1
        const val DISMISS_LOADING = 2
        const val FINISH = 3
        const val POP = 4
    }

    class ActionEvent(val action: Int, val message: String = "")

    /**
     * Set through value, so these methods must run on the main thread. LiveData keeps only the
     * latest value, so an observer that attaches late sees just the last event.
     */
    val actionEvent: MutableLiveData<ActionEvent> = MutableLiveData()

    override fun showLoading(msg: String) {
        actionEvent.value = ActionEvent(SHOW_LOADING, msg)
    }

    override fun dismissLoading() {
        actionEvent.value = ActionEvent(DISMISS_LOADING)
    }

    override fun finishView() {
        actionEvent.value = ActionEvent(FINISH)
    }

    override fun pop() {
        actionEvent.value = ActionEvent(POP)
    }
}
