/*
 * Draws the rectangular status layout with hard-coded coordinates spanning about x 1 to 119: a dot
 * column at each edge, a rounded battery bar near the bottom, one centre icon and a percentage
 * number. drawRectLayout$app is the sole entry point; it asks StatusAppearance.rect which parts
 * show, then calls the private painters from back to front. The painters share GlyphInk's FILL and
 * TEXT paints and this class's static geometry buffers, so each one sets colour, size and shape
 * right before it draws.
 */
package io.github.bralefen.honorduo.ui.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.render.geometry.RectGeometry;

/**
 * 矩形样式专属渲染器：左右两列段位点、电量进度条、状态图标（电芒 / Wi-Fi / 类型字母）和百分比数字。
 */
public final class RectRenderer {
  /**
   * Scratch geometry that each use overwrites, instead of allocating per frame. RECT_RADII holds
   * an (x, y) radius pair per corner in Path order; only slots 0, 1, 6 and 7 are ever written, so
   * the right corners stay square.
   */
  private static final Path RECT_BAR = new Path();
  private static final RectF RECT_RECT = new RectF();
  private static final float[] RECT_RADII = new float[8];

  public static final RectRenderer INSTANCE = new RectRenderer();

  private RectRenderer() {
  }

  /**
   * 电量进度条：先用半透明的 accent 色画整条轨道，电量大于 0 时再用 fillColor 画左侧圆角的填充段。
   */
  private void drawRectBatteryBar(Canvas canvas, int levelPct, int fillColor, int accent, StatusAppearance s) {
    final float trackHeight = s.ringStroke;
    final Path path = RECT_BAR;
    // The bar is centred on y 107.3, so ringStroke 6 gives 104.3 to 110.3; a corner radius of half
    // the height rounds both ends fully.
    final float barTop = 107.3f - trackHeight * 0.5f;
    final float barBottom = 107.3f + trackHeight * 0.5f;

    final Paint fill = GlyphInk.INSTANCE.getFILL$app();
    fill.setColor(GlyphInk.INSTANCE.withAlpha(accent, s.trackAlpha));
    RECT_RECT.set(1.0f, barTop, 119.0f, barBottom);
    canvas.drawRoundRect(RECT_RECT, trackHeight * 0.5f, trackHeight * 0.5f, fill);

    // Levels of zero or below leave only the track.
    if (levelPct <= 0) return;

    final float progress = GlyphInk.INSTANCE.clamp01$app(levelPct / 100f);
    // The fill grows across the 118-unit track from x 1; levelPct 50 gives progress 0.5 and a
    // right edge of 60.
    final float right = progress * 118.0f + 1.0f;
    RECT_RECT.set(1.0f, barTop, right, barBottom);
    RECT_RADII[0] = trackHeight * 0.5f;
    RECT_RADII[1] = trackHeight * 0.5f;
    RECT_RADII[6] = trackHeight * 0.5f;
    RECT_RADII[7] = trackHeight * 0.5f;
    path.reset();
    path.addRoundRect(RECT_RECT, RECT_RADII, Path.Direction.CW);
    fill.setColor(fillColor);
    canvas.drawPath(path, fill);
  }

  /**
   * 矩形样式的电芒：按 boltScaleFactor 平移并缩放后绘制。
   */
  private void drawRectBolt(Canvas canvas, int fillColor, StatusAppearance s) {
    float bs = s.boltScaleFactor();
    // restoreToCount in finally undoes the translate and scale even if drawing throws, so later
    // parts draw untransformed.
    int save = canvas.save();
    try {
      canvas.translate(RectGeometry.rectBoltOffsetX(bs), RectGeometry.rectBoltOffsetY(bs));
      canvas.scale(bs * 1.6f, bs * 1.6f);
      GlyphInk.INSTANCE.drawBoltShape$app(canvas, fillColor, s);
    } finally {
      canvas.restoreToCount(save);
    }
  }

  /**
   * "dots"（段位点）显示：左右各一列 4 个点，各自点亮前 min(4, 电量) 个，未亮的点用半透明的 accent 色。
   */
  private void drawRectDots(Canvas canvas, int levelPct, int[] dualLevels, boolean isDual, int accent, StatusAppearance s) {
    final int segs = 4;
    int leftLevel = levelPct;
    int rightLevel = levelPct;

    // dualLevels is read only when the flag and the array are both present, with index 0 for the
    // left column and 1 for the right.
    if (isDual && dualLevels != null) {
      leftLevel = dualLevels[0];
      rightLevel = dualLevels[1];
    }

    // lit holds the translucent colour used for dots that are not lit.
    final int lit = GlyphInk.INSTANCE.withAlpha(accent, s.trackAlpha);

    // Negative levels light no dots, and values above 4 light all four.
    final int leftLit = leftLevel < 0 ? 0 : Math.min(segs, leftLevel);
    final int rightLit = rightLevel < 0 ? 0 : Math.min(segs, rightLevel);

    for (int i = 0; i < segs; i++) {
      // Centres step 22.5 down from 15.6 (15.6, 38.1, 60.6, 83.1), with radius 8.6, at x 9.6 and
      // 110.4.
      final float cy = i * 22.5f + 15.6f;
      final Paint fill = GlyphInk.INSTANCE.getFILL$app();
      fill.setColor(i < leftLit ? accent : lit);
      canvas.drawCircle(9.6f, cy, 8.6f, fill);
      fill.setColor(i < rightLit ? accent : lit);
      canvas.drawCircle(110.4f, cy, 8.6f, fill);
    }
  }

  private void drawRectType(Canvas canvas, String typeLabel, int iconColor, StatusAppearance s) {
    // The type size is enlarged by 1.26 for this layout, then passed to fitSize$app with the same
    // 83.600006 limit as the value text.
    final float baseTypeSize = s.typeSize * 1.26f;

    GlyphInk.INSTANCE.applyWeight$app(s.typeWeight);
    final float typeSize = GlyphInk.INSTANCE.fitSize$app(typeLabel, baseTypeSize, 83.600006f, s.typeSuffixScale);

    GlyphInk.INSTANCE.drawType$app(canvas, typeLabel, 60.0f, 42.3f, typeSize, iconColor, s);
  }

  private void drawRectValue(Canvas canvas, int levelPct, int textColor, StatusAppearance s) {
    final String rectValue = GlyphInk.INSTANCE.valueText$app(levelPct, s);

    // Sized as valueSize times 1.38 and drawn at x 60, the midpoint of the 1..119 track, on
    // baseline y 92.7.
    final float rectValueSize = s.valueSize * 1.38f;
    GlyphInk.INSTANCE.applyWeight$app(s.valueWeight);
    final float finalValueSize = GlyphInk.INSTANCE.fitSize$app(rectValue, rectValueSize, 83.600006f);

    GlyphInk.INSTANCE.getTEXT$app().setTextSize(finalValueSize);
    GlyphInk.INSTANCE.getTEXT$app().setColor(textColor);
    canvas.drawText(rectValue, 60.0f, 92.7f, GlyphInk.INSTANCE.getTEXT$app());
  }

  private void drawRectWifi(Canvas canvas, int wifiLv, int wifiColor, StatusAppearance s) {
    final float wifiScale = s.wifiScaleFactor();
    float wifiOffsetX = RectGeometry.rectWifiOffsetX(wifiScale);
    float wifiOffsetY = RectGeometry.rectWifiOffsetY(s.arcStroke, wifiScale);

    // The translate comes after save, so restoreToCount in finally removes it together with the
    // scale.
    final int save = canvas.save();
    canvas.translate(wifiOffsetX, wifiOffsetY);
    try {
      canvas.scale(wifiScale * 0.95f, wifiScale * 0.95f);
      RingRenderer.INSTANCE.drawWifiArcs$app(canvas, wifiLv, wifiColor, s);
    } finally {
      canvas.restoreToCount(save);
    }
  }

  /**
   * 矩形样式全部绘制：依次是段位点、进度条、状态图标（电芒 / Wi-Fi / 类型字母）、百分比数字。
   * 各部分是否显示由 StatusAppearance.rect() 算出，这里只管画。
   *
   * @param levelPct     展示用的电量百分比。
   * @param isDual       是否双电池模式。
   * @param isCharging   为 true 时电芒使用固定的琥珀色，否则使用 iconColor。
   * @param wifiLevel    Wi-Fi 等级。
   * @param mainLevel    段位点在非双电池模式下使用的电量。
   * @param dualLevels   双电池 {左, 右} 数组，只在双电池时使用。
   * @param typeLabel    类型字母。
   * @param barColor     进度条填充色。
   * @param iconColor    段位点 / 轨道 / 图标 / 文字的颜色。
   */
  public void drawRectLayout$app(Canvas canvas, int levelPct, boolean isDual, boolean isCharging, int wifiLevel,
                              int mainLevel, int[] dualLevels, int primarySrc, String typeLabel,
                              int barColor, int iconColor, StatusAppearance s) {
    // primarySrc is used only by rect(), and sl.dual, not isDual, decides whether dualLevels feed
    // the dots.
    final StatusAppearance.Rect sl = s.rect(levelPct, isDual, wifiLevel, typeLabel, primarySrc);
    final int textColor = iconColor;

    if (sl.dots) {
      // 两列都画（非双电池模式下两列显示同一个电量）。
      drawRectDots(canvas, mainLevel, dualLevels, sl.dual, iconColor, s);
    }

    // 进度条画在图标之前。
    if (s.showBatteryIndicator) {
      drawRectBatteryBar(canvas, levelPct, barColor, iconColor, s);
    }

    // Only one centre icon is drawn: the bolt takes precedence over Wi-Fi, and Wi-Fi over the type
    // label.
    if (sl.bolt) {
      drawRectBolt(canvas, isCharging ? -17880 : iconColor, s);
    } else if (sl.wifi) {
      drawRectWifi(canvas, wifiLevel, iconColor, s);
    } else if (sl.type) {
      drawRectType(canvas, typeLabel, iconColor, s);
    }

    if (sl.value) {
      drawRectValue(canvas, levelPct, textColor, s);
    }
  }

  /**
   * The static form of drawRectLayout$app, as the Kotlin IconRenderer calls it (what @JvmStatic
   * gives an object's member).
   */
  static void drawRectLayout(Canvas canvas, int levelPct, boolean isDual, boolean isCharging, int wifiLevel,
                             int mainLevel, int[] dualLevels, int primarySrc, String typeLabel,
                             int barColor, int iconColor, StatusAppearance s) {
    INSTANCE.drawRectLayout$app(canvas, levelPct, isDual, isCharging, wifiLevel, mainLevel, dualLevels, primarySrc,
        typeLabel, barColor, iconColor, s);
  }
}
