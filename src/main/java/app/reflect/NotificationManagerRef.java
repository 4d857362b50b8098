/*
 * Binds this holder class to android.app.NotificationManager through RefClass.load when the class
 * is first initialized.
 */
package app.reflect;

import com.oplus.utils.reflect.RefClass;

public final class NotificationManagerRef {
  public static final int marker;

  static {
    marker = 0;
    RefClass.load(NotificationManagerRef.class, "android.app.NotificationManager");
  }
}
