/*
 * Empty class with no members, so it stores and queries nothing.
 */
package yhpc.com.autobotostech.common.daohelper

class LoginDaoHelper {
}
