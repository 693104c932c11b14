/*
 * Maps small colour indices to fixed ARGB constants and chooses battery, charge and bar colours
 * from the level, charge and disconnect state and the StatusAppearance settings. The
 * Integer-returning methods answer null when no preset applies, so callers can fall back. barColor
 * always returns a colour, trying low state, disconnect, chargeColor, the BarColor preset and
 * finally valueColor, in that order.
 */
package io.github.bralefen.honorduo.ui.render;

import io.github.bralefen.honorduo.model.ChargeMode;
import io.github.bralefen.honorduo.model.Decor;
import io.github.bralefen.honorduo.model.StatusAppearance;

/**
 * 状态图标取色判断集中在这里：把序号映射为预设 ARGB 色，没有对应预设时返回 null 由调用方回落。
 */
public final class StatusIconPalette {
  public static final StatusIconPalette INSTANCE = new StatusIconPalette();

  private StatusIconPalette() {
  }

  /**
   * 电量在 21-100、两个标志都为 false 时返回 colorIndex 对应的预设色；其他时候返回 null。
   */

  public Integer batteryColor(int colorIndex, int valuePct, boolean isCharging, boolean isDisconnect) {
    // Only 21 to 100 inclusive qualify; 20 or 101 return null, as does any charging or
    // disconnected state.
    if (valuePct < 21 || valuePct >= 101 || isCharging || isDisconnect) {
      return null;
    }
    return presetColor(colorIndex);
  }

  /**
   * 充电方式对应的预设色：需开启 ChargeColors、不在低电或断开状态且电量高于 lowThreshold；否则返回 null。
   */

  public static Integer chargeColor(StatusAppearance s, ChargeMode mode, int valuePct, boolean isLow, boolean isDisconnect) {
    Decor color = mode.getColor();
    if (color == null) return null;
    if (!s.getDecor$app().on(Decor.ChargeColors)) {
      return null;
    }
    if (isDisconnect || isLow || valuePct <= s.lowThreshold) {
      return null;
    }
    // The Decor entry for the mode is itself a colour index, resolved through presetColor.
    return presetColor(s.getDecor$app().get(color));
  }

  /**
   * 按序号取色；序号 3 在开启 glyph 与 roleColors 时按背景深浅取充电色，其余序号走固定色或 presetColor。
   */

  public static Integer color(int colorIndex, StatusAppearance s, int defaultColor) {
    switch (colorIndex) {
      case 2 -> {
        return -16752715;
      }
      // Index 3 alone depends on the appearance: with glyph and roleColors both on, it picks
      // chargingOnDark or chargingOnLight by whether defaultColor counts as a dark background.
      // Indices 2, 4 and 5 return the same values as presetColor.
      case 3 -> {
        if (s.glyph && s.roleColors) {
          return GlyphInk.INSTANCE.isDarkBackground(defaultColor) ? s.chargingOnDark : s.chargingOnLight;
        }
        return -13252775;
      }
      case 4 -> {
        return -1095271;
      }
      case 5 -> {
        return -15957770;
      }
      default -> {
        return presetColor(colorIndex);
      }
    }
  }

  /**
   * 序号 2-8 对应的预设 ARGB 色；其他序号返回 null。
   */

  public static Integer presetColor(int colorIndex) {
    // Indices outside 2 to 8, including 0, 1 and negatives, return null.
    switch (colorIndex) {
      case 2 -> {
        return -16752715;
      }
      case 3 -> {
        return -13252775;
      }
      case 4 -> {
        return -1095271;
      }
      case 5 -> {
        return -15957770;
      }
      case 6 -> {
        return -3413;
      }
      case 7 -> {
        return -1148928;
      }
      case 8 -> {
        return -769226;
      }
      default -> {
        return null;
      }
    }
  }

  /**
   * 进度条颜色：低电时用 lowOnDark/lowOnLight（开启 roleColors 时按背景深浅）或固定红色；
   * 断开时用固定色；否则依次取充电色、BarColor 预设色，最后回落到 valueColor。
   */

  public int barColor(StatusAppearance s, ChargeMode mode, int valuePct, boolean isLow, boolean isDisconnect, int valueColor) {
    if (isLow) {
      if (s.roleColors) {
        // The dark-or-light choice is made from valueColor.
        return GlyphInk.INSTANCE.isDarkBackground(valueColor) ? s.lowOnDark : s.lowOnLight;
      }
      return -769226;
    }
    if (isDisconnect) {
      return -2778584;
    }

    // Both flags are false by this point, so only chargeColor's Decor and lowThreshold checks can
    // reject.
    final Integer color = chargeColor(s, mode, valuePct, isLow, isDisconnect);
    if (color != null) {
      return color;
    }
    final Integer preset = presetColor(s.getDecor$app().get(Decor.BarColor));
    return preset != null ? preset : valueColor;
  }
}
