/*
 * Holds a road segment's nullable name and integer road type.
 */
package yhpc.com.autobotostech.common.bean

data class Highway(var name: String?, /*路段名称*/
                   var type: Int? /*道路类型*/
)
