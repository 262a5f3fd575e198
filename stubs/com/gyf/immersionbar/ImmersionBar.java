// Stand-in for the ImmersionBar library, which has no members under these names where it is served
// and needs androidx: it styles an activity's status and navigation bars.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class ImmersionBar {
   private final Activity activity;
   private boolean transparentStatusBar;
   private Integer navigationBarColor;
   private boolean darkStatusBarIcons;

   private ImmersionBar(Activity activity) {
      this.activity = activity;
   }

   public static ImmersionBar with(Activity activity) {
      return new ImmersionBar(activity);
   }

   /** A transparent status bar. */
   public ImmersionBar l3() {
      this.transparentStatusBar = true;
      return this;
   }

   /** The navigation bar in the given colour resource. */
   public ImmersionBar u1(int colorRes) {
      this.navigationBarColor = this.activity.getColor(colorRes);
      return this;
   }

   /** Dark status-bar icons. */
   public ImmersionBar T2(boolean dark) {
      this.darkStatusBarIcons = dark;
      return this;
   }

   /** Applies what was asked to the window. */
   public void a1() {
      Window window = this.activity.getWindow();
      if (this.transparentStatusBar) {
         window.setStatusBarColor(Color.TRANSPARENT);
      }
      if (this.navigationBarColor != null) {
         window.setNavigationBarColor(this.navigationBarColor);
      }
      View decor = window.getDecorView();
      int flags = decor.getSystemUiVisibility();
      if (this.darkStatusBarIcons) {
         flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      } else {
         flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      }
      decor.setSystemUiVisibility(flags);
   }
}
