/*
 * Pairs a nullable id with an optional list of point errors.
 */
package yhpc.com.autobotostech.common.bean

data class DSResponseBean(var id:Int?,val errorData:ArrayList<PointResponseBean>?)
