/*
 * Binds this holder class to android.app.ActivityManager through RefClass.load when the class is
 * first initialized.
 */
package app.reflect;

import com.oplus.utils.reflect.RefClass;

public final class ActivityManagerRef {
  public static final int marker;

  static {
    marker = 0;
    RefClass.load(ActivityManagerRef.class, "android.app.ActivityManager");
  }
}
