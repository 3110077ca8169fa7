/*
 * Holds the app's custom permission name as a string constant.
 */
package yhpc.com.autobotostech;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "yhpc.com.autobotostech.permission.JPUSH_MESSAGE";
  }
}
