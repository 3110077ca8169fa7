/*
 * Holds only a nullable road segment name, with no type field.
 */
package yhpc.com.autobotostech.common.bean

data class HighwayX(var name: String?)
