package yhpc.com.autobotostech.http

/**
 * What a view model asks of its screen: the loading dialog, closing the page, going back.
 */
interface IBaseViewModelEvent {
    fun showLoading(msg: String)

    fun showLoading() = showLoading("")

    fun dismissLoading()

    fun finishView()

    fun pop()
}
