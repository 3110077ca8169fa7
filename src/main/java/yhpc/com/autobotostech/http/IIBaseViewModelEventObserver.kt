/*
 * Lets an activity or fragment act on its view model's events. The screen returns its view model
 * from initViewModel and then calls initViewModelEvent, which observes actionEvent. Each action
 * code is mapped to the matching IBaseViewModelEvent method.
 */
package yhpc.com.autobotostech.http

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import yhpc.com.autobotostech.viewmodel.BaseViewModel

/**
 * A screen (activity or fragment) that carries out the events of its view model.
 */
interface IIBaseViewModelEventObserver : IBaseViewModelEvent {
    fun getLContext(): Context

    fun getLifecycleOwner(): LifecycleOwner

    fun initViewModel(): BaseViewModel? = null

    /**
     * Does nothing when initViewModel returns null; action codes other than the four listed are
     * ignored.
     */
    fun initViewModelEvent() {
        initViewModel()?.actionEvent?.observe(getLifecycleOwner(), Observer {
            when (it.action) {
                BaseViewModel.SHOW_LOADING -> showLoading(it.message)
                BaseViewModel.DISMISS_LOADING -> dismissLoading()
                BaseViewModel.FINISH -> finishView()
                BaseViewModel.POP -> pop()
            }
        })
    }

    fun startActivity(clazz: Class<*>) {
        getLContext().startActivity(Intent(getLContext(), clazz))
    }
}
