/*
 * Draws weather icons as stroked vector shapes and maps Chinese condition text to an icon type or
 * a Unicode glyph. drawWeatherIcon sets the colour and stroke width on two shared static paints,
 * then dispatches by WeatherType to a painter that places its shapes at fractions of iconSize from
 * the top-left origin. Cloud-based icons draw the cloud first through the shared PATH and then add
 * their own marks. Because the paints and path are static, each call changes the state seen by the
 * next one.
 */
package io.github.bralefen.honorduo.ui.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import kotlin.text.StringsKt;


/**
 * 纯矢量天气图标（仅 Canvas API、无位图）。
 * <p>
 * 图标画在左上角 (x, y)、边长 iconSize 的正方形内，描边和填充都用同一种颜色。
 */

public final class WeatherIconDrawer {
  public static final WeatherIconDrawer INSTANCE = new WeatherIconDrawer();

  // 缓冲：一条描边笔和一条填充笔，和 Path / RectF 一样，流程里不用新建对象。
  private static final Paint STROKE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
  private static final Paint FILL_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
  static {
    STROKE_PAINT.setStyle(Paint.Style.STROKE);
    STROKE_PAINT.setStrokeCap(Paint.Cap.ROUND);
    STROKE_PAINT.setStrokeJoin(Paint.Join.ROUND);
    FILL_PAINT.setStyle(Paint.Style.FILL);
  }
  private static final Path PATH = new Path();
  private static final RectF RECT = new RectF();
  /**
   * Eight unit-length (x, y) direction pairs at 45° steps, read two at a time by drawSunny.
   */
  private static final float[] SUN_RAY_VECTORS = {
     1.0f, 0f,                   // 0°
     0.70710677f, 0.70710677f,   // 45°
     0f, 1.0f,                   // 90°
     -0.70710677f, 0.70710677f,  // 135°
     -1.0f, 0f,                  // 180°
     -0.70710677f, -0.70710677f, // -135°
     0f, -1.0f,                  // -90°
     0.70710677f, -0.70710677f   // -45°
  };

  private WeatherIconDrawer() {
  }

  /**
   * The flat edge lies at cy + ch/2, which on a canvas where y grows downward is the lower edge.
   * From its right end, three arcs with negative sweeps form a small right lobe of radius 0.35 ch,
   * a larger middle bump and a left lobe, and close returns to the start.
   */
  private void drawCloud(Canvas canvas, float cx, float cy, float cw, float ch, boolean filled) {
    Path path = PATH;
    path.reset();
    float left = cx - cw * 0.5f;
    float right = cx + cw * 0.5f;
    float top = cy + ch * 0.5f;
    float bottom = cy - ch * 0.5f;
    float r = ch * 0.35f;
    path.moveTo(left + r, top);
    path.lineTo(right - r, top);
    RECT.set(right - r * 2, top - r * 2, right, top);
    path.arcTo(RECT, 90f, -120f);
    RECT.set(cx - cw * 0.25f, bottom, cx + cw * 0.35f, bottom + ch * 0.9f);
    path.arcTo(RECT, -30f, -130f);
    RECT.set(left, top - r * 2.2f, left + r * 2.2f, top);
    path.arcTo(RECT, 200f, -120f);
    path.close();
    if (filled) {
      canvas.drawPath(path, FILL_PAINT);
    } else {
      Paint stroke = STROKE_PAINT;
      stroke.setStyle(Paint.Style.STROKE);
      canvas.drawPath(path, stroke);
    }
  }

  private void drawCloudy(Canvas canvas, float cx, float cy, float cw) {
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    // A small circle at the upper right sits behind a cloud centred down and left of the box
    // centre.
    canvas.drawCircle(cx + cw * 0.68f, cy + cw * 0.32f, cw * 0.16f, stroke);
    drawCloud(canvas, cx + cw * 0.44f, cy + cw * 0.58f, cw * 0.72f, cw * 0.46f, false);
  }

  private void drawFog(Canvas canvas, float cx, float cy, float cw) {
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    float y1 = cy + cw * 0.3f;
    float y2 = cy + cw * 0.5f;
    float y3 = cy + cw * 0.7f;
    // Three unbroken lines, with the middle one widest at 0.05 to 0.95 of the width.
    canvas.drawLine(cx + cw * 0.15f, y1, cx + cw * 0.85f, y1, stroke);
    canvas.drawLine(cx + cw * 0.05f, y2, cx + cw * 0.95f, y2, stroke);
    canvas.drawLine(cx + cw * 0.2f, y3, cx + cw * 0.8f, y3, stroke);
  }

  private void drawHaze(Canvas canvas, float cx, float cy, float cw) {
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    float y1 = cy + cw * 0.32f;
    float y2 = cy + cw * 0.52f;
    float y3 = cy + cw * 0.72f;
    // Haze splits the top and bottom rows into two dashes each with a gap between them, and keeps
    // the middle row whole.
    canvas.drawLine(cx + cw * 0.1f, y1, cx + cw * 0.4f, y1, stroke);
    canvas.drawLine(cx + cw * 0.55f, y1, cx + cw * 0.9f, y1, stroke);
    canvas.drawLine(cx + cw * 0.2f, y2, cx + cw * 0.8f, y2, stroke);
    canvas.drawLine(cx + cw * 0.1f, y3, cx + cw * 0.45f, y3, stroke);
    canvas.drawLine(cx + cw * 0.6f, y3, cx + cw * 0.9f, y3, stroke);
  }

  private void drawOvercast(Canvas canvas, float cx, float cy, float cw) {
    drawCloud(canvas, cx + cw * 0.5f, cy + cw * 0.52f, cw * 0.85f, cw * 0.52f, false);
  }

  private void drawRain(Canvas canvas, float cx, float cy, float cw) {
    drawCloud(canvas, cx + cw * 0.5f, cy + cw * 0.38f, cw * 0.8f, cw * 0.45f, false);
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    // With cw 100 and origin 0, each drop runs from y 68 to 86 and slants 6 units left, for
    // example from x 30 to 24.
    float lineY1 = cy + cw * 0.68f;
    float lineY2 = lineY1 + cw * 0.18f;
    float[] lineX = {cx + cw * 0.3f, cx + cw * 0.5f, cx + cw * 0.7f};
    float dx = cw * 0.06f;
    for (float x : lineX) {
      canvas.drawLine(x, lineY1, x - dx, lineY2, stroke);
    }
  }

  private void drawSnow(Canvas canvas, float cx, float cy, float cw) {
    drawCloud(canvas, cx + cw * 0.5f, cy + cw * 0.38f, cw * 0.8f, cw * 0.45f, false);
    // The flake radius never falls below 1, and the centre flake sits 0.06 cw lower than the outer
    // two.
    float r = Math.max(1f, cw * 0.05f);
    Paint fill = FILL_PAINT;
    float yy = cy + cw * 0.76f;
    canvas.drawCircle(cx + cw * 0.32f, yy, r, fill);
    canvas.drawCircle(cx + cw * 0.5f, yy + cw * 0.06f, r, fill);
    canvas.drawCircle(cx + cw * 0.68f, yy, r, fill);
  }

  private void drawSunny(Canvas canvas, float cx, float cy, float cw) {
    float centerX = cx + cw * 0.5f;
    float centerY = cy + cw * 0.5f;
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    // At origin (0, 0) and size 100, the centre is (50, 50), the disc radius 22, and each ray runs
    // 32 to 44 units out, so the 0° ray goes from (82, 50) to (94, 50).
    canvas.drawCircle(centerX, centerY, cw * 0.22f, stroke);
    float inner = cw * 0.32f;
    float outer = cw * 0.44f;
    for (int i = 0; i < SUN_RAY_VECTORS.length; i += 2) {
      float dx = SUN_RAY_VECTORS[i];
      float dy = SUN_RAY_VECTORS[i + 1];
      float x1 = centerX + dx * inner;
      float y1 = centerY + dy * inner;
      float x2 = centerX + dx * outer;
      float y2 = centerY + dy * outer;
      canvas.drawLine(x1, y1, x2, y2, STROKE_PAINT);
    }
  }

  private void drawThunder(Canvas canvas, float cx, float cy, float cw) {
    float midX = cx + cw * 0.5f;
    drawCloud(canvas, midX, cy + cw * 0.36f, cw * 0.8f, cw * 0.44f, false);
    // PATH is reset only after drawCloud has already drawn it, so reusing the buffer does not
    // alter the cloud. The bolt is an open zigzag of three segments, stroked rather than filled.
    Path path = PATH;
    path.reset();
    float baseY = cy + cw * 0.56f;
    path.moveTo(midX + cw * 0.05f, baseY);
    path.lineTo(midX - cw * 0.08f, baseY + cw * 0.18f);
    path.lineTo(midX + cw * 0.02f, baseY + cw * 0.18f);
    path.lineTo(midX - cw * 0.06f, baseY + cw * 0.38f);
    Paint stroke = STROKE_PAINT;
    stroke.setStyle(Paint.Style.STROKE);
    canvas.drawPath(path, stroke);
  }

  /**
   * 把 [type] 对应的天气图标画在左上角 (originX, originY)、边长 iconSize 的正方形内。
   * 描边和填充都用 defaultColor；iconSize 不大于 0 时什么也不画。
   */
  public void drawWeatherIcon(Canvas canvas, WeatherType type, float originX, float originY, float iconSize, int defaultColor) {
    // A non-positive size returns before any paint changes. Stroke width scales with size with a
    // floor of 1, so 24 gives 2.4 and 8 gives 1. A null type throws NullPointerException from the
    // enum switch.
    if (iconSize <= 0f) return;
    STROKE_PAINT.setColor(defaultColor);
    STROKE_PAINT.setStrokeWidth(Math.max(1f, iconSize * 0.1f));
    FILL_PAINT.setColor(defaultColor);
    switch (type) {
      case SUNNY -> drawSunny(canvas, originX, originY, iconSize);
      case CLOUDY -> drawCloudy(canvas, originX, originY, iconSize);
      case OVERCAST -> drawOvercast(canvas, originX, originY, iconSize);
      case RAIN -> drawRain(canvas, originX, originY, iconSize);
      case THUNDER -> drawThunder(canvas, originX, originY, iconSize);
      case SNOW -> drawSnow(canvas, originX, originY, iconSize);
      case FOG -> drawFog(canvas, originX, originY, iconSize);
      case HAZE -> drawHaze(canvas, originX, originY, iconSize);
    }
  }

  /** 该字串是否含任一 needle。 */
  private static boolean containsAny(String string, String... needles) {
    // Returns true at the first matching needle; with no needles it returns false.
    for (String needle : needles) {
      if (StringsKt.contains(string, needle, false)) return true;
    }
    return false;
  }

  /** 天气字串 → Unicode 字形；无法识别时回落到晴。 */
  public static String glyphFor(String condition) {
    // Checks run in priority order, so compound text such as 雷阵雨, which also contains 雨, maps to
    // the thunder glyph. Fog, haze, sand and dust all share one glyph here, whereas
    // parseWeatherType separates FOG from HAZE.
    if (StringsKt.contains(condition, "雷", false)) return "⛈";
    if (StringsKt.contains(condition, "雪", false)) return "❄";
    if (StringsKt.contains(condition, "雨", false)) return "🌧";
    if (StringsKt.contains(condition, "雾", false) || containsAny(condition, "霾", "沙", "尘")) return "🌫";
    if (StringsKt.contains(condition, "阴", false)) return "☁";
    if (StringsKt.contains(condition, "多云", false)) return "⛅";
    return "☀";
  }

  /** 天气字串 → WeatherType；无法识别时返回 SUNNY。 */
  public static WeatherType parseWeatherType(String condition) {
    if (StringsKt.contains(condition, "雷", false)) return WeatherType.THUNDER; // "雷阵雨" 先判雷
    if (StringsKt.contains(condition, "雪", false)) return WeatherType.SNOW;
    if (StringsKt.contains(condition, "雨", false)) return WeatherType.RAIN;
    if (StringsKt.contains(condition, "雾", false)) return WeatherType.FOG;
    // 霾/沙/尘归为 HAZE。
    if (StringsKt.contains(condition, "霾", false) || StringsKt.contains(condition, "沙", false) || StringsKt.contains(condition, "尘", false)) return WeatherType.HAZE;
    if (StringsKt.contains(condition, "阴", false)) return WeatherType.OVERCAST;
    if (StringsKt.contains(condition, "多云", false)) return WeatherType.CLOUDY;
    // The explicit 晴 check returns the same value as the fallback.
    if (StringsKt.contains(condition, "晴", false)) return WeatherType.SUNNY;
    return WeatherType.SUNNY; // 无法识别则回落到"晴"
  }

  public enum WeatherType {
    SUNNY, CLOUDY, OVERCAST, RAIN, THUNDER, SNOW, FOG, HAZE
  }
}
