/*
 * Switches the visible page between the wallpaper and effect screens.
 */
package app.pager;

/**
 * 切换页面.
 */
public interface PageSwitcher {

  void showWallpaper();

  void showEffect();

}
