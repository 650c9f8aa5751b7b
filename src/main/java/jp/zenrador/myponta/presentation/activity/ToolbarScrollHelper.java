/*
 * Applies toolbar scroll flags only while an AppBarLayout rests fully expanded or fully collapsed,
 * and otherwise hands the flags back so the caller can keep them and try again. Both public
 * methods test that state and share applyScrollFlag, which writes the flags into the toolbar's
 * layout params and returns null to signal they were applied.
 */
package jp.zenrador.myponta.presentation.activity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarScrollHelper {
  /**
   * Private constructor; only the static methods are used.
   */
  private ToolbarScrollHelper() {}

  /**
   * AppBarLayoutが完全に展開または折りたたまれている場合にスクロールフラグを設定する。
   *  @param appBarLayout           スクロール状態
   *  @param target                 対象Toolbar
   *  @param scrollFlags            設定するスクロールフラグ
   *  @return 設定した場合はnull、設定しなかった場合は渡されたフラグ
   */
  @Nullable
  public static Integer controlToolbarScroll(final AppBarLayout appBarLayout, final Toolbar target, final Integer scrollFlags) {
    // A top of 0 means fully expanded and -height means fully collapsed. With height 168, a top of
    // -80 is mid-scroll, so the flags come back unchanged. Null flags are returned without
    // touching the toolbar.
    return (scrollFlags != null && (appBarLayout.getTop() == 0 || appBarLayout.getTop() == -appBarLayout.getHeight())) ? applyScrollFlag(target, scrollFlags) : scrollFlags;
  }

  private static Integer applyScrollFlag(final Toolbar target, final Integer scrollFlags) {
    // The cast requires the toolbar's layout params to be AppBarLayout.LayoutParams. Setting the
    // params again makes the view apply the new flags.
    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) target.getLayoutParams();
    params.setScrollFlags(scrollFlags);
    target.setLayoutParams(params);
    return null;
  }

  /**
   * オフセットが完全に展開または折りたたまれた位置の場合にスクロールフラグを設定する。
   *  @param appBarLayout           スクロール状態
   *  @param target                 対象Toolbar
   *  @param verticalOffset         縦方向のオフセット
   *  @param scrollFlags            設定するスクロールフラグ
   *  @return 設定した場合はnull、設定しなかった場合は渡されたフラグ
   */
  @Nullable
  public static Integer workAroundToolbarScroll(final AppBarLayout appBarLayout, final Toolbar target, final int verticalOffset, final Integer scrollFlags) {
    // Same test driven by the vertical offset: 0 or -height applies the flags, while any other
    // offset, or null flags, returns scrollFlags as is.
    return (!((verticalOffset == 0 || verticalOffset == -appBarLayout.getHeight())) || (scrollFlags == null)) ? scrollFlags : applyScrollFlag(target, scrollFlags);
  }
}
