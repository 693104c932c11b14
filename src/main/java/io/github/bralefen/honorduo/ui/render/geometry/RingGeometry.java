/*
 * Computes the layout of content placed on a status ring of radius 51.5 centred at y 61.487152:
 * zone centres, dot positions, and the angular half-widths, radii and scale factors that keep each
 * piece inside its slot and clear of the ring stroke. Every method is a static function of its
 * arguments and a StatusAppearance, and the stroke is usually ringStroke × 0.68. Angular sizes
 * come from asin of a half-width over the radius, or from an arc length over the radius, and are
 * then clamped to fixed ranges. Zones 0 to 2 run top to bottom, and ringZones entries 3 and 4 hold
 * the flank pieces.
 */
package io.github.bralefen.honorduo.ui.render.geometry;

import io.github.bralefen.honorduo.model.Prefs;
import io.github.bralefen.honorduo.model.StatusAppearance;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;


/*
 * Ring-content geometry: where every piece sits on the ring.
 *
 * The ring has a radius of 51.5 and its stroke is drawn at
 * RING_STROKE_RATIO of the appearance's ring stroke.
 */
public final class RingGeometry {

    public static final float ARC_ROW_CLEARANCE = 1.0f;
    public static final float BEAD_SPAN_DEG = 60.4f;
    public static final float DOT_BOX_BOTTOM = 20.0f;
    public static final float DOT_BOX_CENTRE = 44.0f;
    public static final float DOT_BOX_TOP = 28.0f;
    public static final float FLANK_BEAD_GAP = 2.0f;
    private static final float FLANK_CELL_INK_HALF = 17f;
    public static final float FLANK_CELL_ROOM_H = 44.0f;
    /** Slack past the flank cut (… + stroke×0.5 + this). */
    public static final float FLANK_ROW_CLEARANCE = 3f;
    public static final float FLANK_WIFI_ARC_GAP = 4.0f;
    public static final float FLANK_WIFI_GAP = 4.0f;
    public static final float FLANK_WIFI_STROKE_RATIO = 0.85f;
    public static final float FLANK_WIFI_SWEEP_INNER = 46.0f;
    public static final float FLANK_WIFI_SWEEP_OUTER = 70.0f;
    public static final float GAP_END_CHARGE = 0.6818182f;
    public static final float GAP_END_DUAL = 0.6818182f;
    public static final float GAP_END_IDLE = 0.6818182f;
    public static final float GAP_NONE = 0f;
    public static final float GAP_START_CHARGE = 0.3181818f;
    public static final float GAP_START_DUAL = 0.3181818f;
    public static final float GAP_START_IDLE = 0.3181818f;
    public static final float GAP_WIDTH_DEG = 96.0f;
    public static final float NOTCH_PIECE_CLEARANCE = 3.0f;
    public static final float NOTCH_PIECE_EXTRA = 9.0f;
    public static final float RING_SLOT_INSET = 2.5f;
    public static final float RING_STROKE_RATIO = 0.68f;
    public static final float RING_WIFI_BOOST_CENTRE = 1.25f;
    public static final float RING_WIFI_BOOST_TOP = 0.88f;
    public static final float ZONE_CUT_BOTTOM = 86.0f;
    public static final float ZONE_CUT_TOP = 38.0f;
    public static final float ZONE_TEXT_INSET = 2.5f;
    public static final float ZONE_TYPE_FRINGE = 1.0f;
    /**
     * Only isTextPiece is reached through this instance; every other member is static.
     */
    public static final RingGeometry INSTANCE = new RingGeometry();
    /**
     * Centre y of zones 0, 1 and 2, indexed by zone; zone 1 text uses the ring centre instead, as
     * zoneTextCy shows.
     */
    public static final float[] ZONE_CY = {19.0f, 64.0f, 104.0f};
    /**
     * Four x,y dot centres below the ring centre, used as is for the bottom row and mirrored for
     * the top row in DOTS_DUAL.
     */
    public static final float[][] DOTS = {{33.0f, 104.2f}, {50.5f, 111.2f}, {68.5f, 111.7f}, {86.0f, 105.8f}};
    public static final float[][] DOTS_DUAL;

    // First half: DOTS mirrored vertically about the ring centre (y = 61.487152); second half: DOTS as is.
    static {
        // Eight pairs, so that index i holds the mirrored copy of DOTS[i] and index 4 + i holds
        // the original; for example y 104.2 becomes 18.774.
        float[][] dual = new float[8][];
        for (int i = 0; i < 8; i++) {
            dual[i] = new float[2];
        }
        DOTS_DUAL = dual;
        for (int i = 0; i < DOTS.length; i++) {
            float[] dot = DOTS[i];
            DOTS_DUAL[i][0] = dot[0];
            DOTS_DUAL[i][1] = 122.974304f - dot[1];
            DOTS_DUAL[DOTS.length + i][0] = dot[0];
            DOTS_DUAL[DOTS.length + i][1] = dot[1];
        }
    }

    private RingGeometry() {}

    /** Arc length of the ring opening at radius 51.5. */
    public static final float arcOpeningLength(int zone) {
        // Both branches give the same 96° arc, so every zone yields about 1.6755 rad × 51.5 ≈
        // 86.29.
        return (float) ((zone == 2 ? Math.toRadians(96.0) : Math.toRadians(96.0)) * 51.5);
    }

    public static final float arcRowBeadRoomR(int zone, int stroke) {
        // The opening, less the stroke and 2, is shared by eight bead slots, with 0.5 as the
        // floor; for example stroke 14 gives (86.29 − 16) / 8 ≈ 8.79.
        return Math.max(0.5f, Math.max(0.0f, arcOpeningLength(zone) - stroke - 2.0f) / 8.0f);
    }

    public static final float arcRowDotR(int zone, int stroke, float room, float scale) {
        float fitted = arcRowDotRFitted(zone, stroke, room);
        // Scale is floored at 0.01 before it multiplies the fitted radius, so a zero or negative
        // scale still gives a 0.5 dot.
        float scaled = Math.max(0.5f, Math.max(0.01f, scale) * fitted);
        if (zone == 1) {
            return scaled;
        }
        // Outside zone 1 the scaled radius is capped by both the bead room and maxBeadR; for
        // example fitted 7 at scale 1.5 gives 10.5, which is cut to 8.
        return Math.max(0.5f, Math.min(scaled, Math.min(arcRowBeadRoomR(zone, stroke), maxBeadR())));
    }

    public static final float arcRowDotRFitted(int zone, int stroke, float room) {
        if (zone == 1) {
            // The middle zone sizes from the supplied room, capped at 7.3333; for example room 90
            // gives 5.
            return Math.max(0.5f, Math.min(7.3333335f, room / 18.0f));
        }
        // Other zones take half the stroke (at least 1) within the bead room; stroke 14 gives 7.
        return Math.max(0.5f, Math.min(Math.max(1.0f, stroke * 0.5f), arcRowBeadRoomR(zone, stroke)));
    }

    /** Scales {@code base} by {@code scale}, but never above {@code base}. */
    public static final float fittedScale(float base, float scale) {
        // For example base 0.8 at scale 2 stays 0.8, and at scale 0.5 becomes 0.4.
        return Math.min(Math.max(0.01f, scale) * base, base);
    }

    public static final float flankBeadR(int columns) {
        if (columns == 5) {
            return 4.2f;
        }
        return 4.9f;
    }

    public static final float flankCellWidth(float halfDeg) {
        // Chord width across the diameter 103 at the given half-angle: 30° gives 51.5, while 45°
        // gives about 72.8, which is capped to 71.4.
        float width = (float) Math.sin(Math.toRadians(halfDeg)) * 103.0f;
        if (width > 71.4f) {
            return 71.4f;
        }
        return width;
    }

    public static final float flankDotR(int columns, float scale) {
        float beadR = flankBeadR(columns);
        // Unlike fittedScale, a scale above 1 can grow the bead, but only up to maxBeadR; five
        // columns at scale 3 gives 12.6, which is cut to 8.
        return Math.min(Math.max(0.01f, scale) * beadR, maxBeadR());
    }

    public static final float flankHalfDeg(int piece, StatusAppearance appearance) {
        if (piece == 0) {
            return 0.0f;
        }
        float stroke = appearance.ringStroke * 0.68f;
        float halfStroke = 0.5f * stroke;
        if (Prefs.isSignalRow(piece)) {
            // The column count is clamped to 4 or 5 before it picks the bead radius.
            int columns = RangesKt.coerceIn(appearance.signalColumns, 4, 5);
            return flankOpenHalfDeg(columns, stroke, flankDotR(columns, appearance.dotScaleFactor()));
        }
        // Piece 1 reaches here only when it is not a signal row, and then it takes no flank
        // opening.
        if (piece == 1) {
            return 0.0f;
        }
        // Half the ink width (bolt 7.5 × scale for piece 4, otherwise 17), plus 3 and half the
        // stroke, is used as a sine over the radius; stroke 14 with ink 17 gives asin(24.76 /
        // 51.5) ≈ 28.7°, which is then clamped to 10–48°.
        return RangesKt.coerceIn((float) Math.toDegrees(Math.asin(RangesKt.coerceIn(
                ((piece == 4 ? appearance.boltScaleFactor() * 7.5f : FLANK_CELL_INK_HALF) + 3.0f + halfStroke) / 51.5f,
                0.0f, 1.0f))), 10.0f, 48.0f);
    }

    public static final float flankOpenHalfDeg(int columns, float stroke, float dotR) {
        // The row's own half-span is widened by the end clearance converted from arc length to
        // degrees, and capped at 60; for example 4 columns, dotR 4.9 and stroke 9.52 give 19.69° +
        // 14.09° ≈ 33.8°.
        return Math.min(flankRowHalfDeg(columns, dotR) + (float) Math.toDegrees((stroke * 0.5f + dotR + 3.0f) / 51.5f), 60.0f);
    }

    public static final float flankRowHalfDeg(int columns, float dotR) {
        // The bead pitch is 2r + 2, and half the span of columns − 1 pitches is read as an arc
        // length; 4 columns at r 4.9 gives 17.7 / 51.5 rad ≈ 19.7°.
        return (float) Math.toDegrees((dotR * 2.0f + 2.0f) * (columns - 1) * 0.5f / 51.5f);
    }

    public static final float flankWifiInnerR(float stroke, float baseR) {
        // The arc's centreline sits past the ring's outer edge (baseR + half stroke) by a gap of 4
        // plus half its own stroke.
        return flankWifiStroke(stroke) * 0.5f + (stroke * 0.5f + baseR + 4.0f);
    }

    public static final float flankWifiOuterR(float stroke, float baseR) {
        float innerR = flankWifiInnerR(stroke, baseR);
        // Next arc centreline is one arc stroke plus a gap of 4 beyond the inner one; stroke 9.52
        // gives inner ≈ 64.31 and outer ≈ 76.40.
        return flankWifiStroke(stroke) + innerR + 4.0f;
    }

    public static final float flankWifiStroke(float stroke) {
        return stroke * 0.85f;
    }

    private final boolean isTextPiece(int piece) {
        // Text is any piece that is not a signal row and not piece 0, 1 or 4.
        return !Prefs.isSignalRow(piece) && piece != 0 && piece != 1 && piece != 4;
    }

    public static final float maxBeadR() {
        return 8f;
    }

    public static final float notchBoltScale(int zone, StatusAppearance appearance) {
        return fittedScale(notchRoom(zone, 4, appearance), appearance.boltScaleFactor());
    }

    public static final float notchCy(int zone, StatusAppearance appearance) {
        if (zone == 0) {
            // Zone 0 moves up by ringSpacingY, and every other zone moves down from the bottom
            // centre by it.
            return ZONE_CY[0] - appearance.ringSpacingY;
        }
        return ZONE_CY[2] + appearance.ringSpacingY;
    }

    public static final float notchHalfDeg(int zone, int piece, StatusAppearance appearance) {
        if (piece == 0) {
            return 0.0f;
        }
        float ink;
        float scale;
        if (piece != 1) {
            if (piece != 4) {
                // Only pieces 1 and 4 have notch ink; any other non-zero piece gets the full 48°,
                // while the result below is clamped to 12–40°.
                return 48.0f;
            }
            ink = 15.0f;
            scale = notchBoltScale(zone, appearance);
        } else {
            ink = 49.0f;
            scale = notchWifiScale(zone, appearance);
        }
        return RangesKt.coerceIn((float) Math.toDegrees(Math.asin(RangesKt.coerceIn((scale * ink * 0.5f + 3.0f
                + appearance.ringStroke * 0.68f * 0.5f) / 51.5f, 0.0f, 1.0f))), 12.0f, 40.0f);
    }

    public static final float notchHalfDegForInk(float ink, int stroke) {
        if (ink <= 0.0f) {
            // Empty or negative ink falls back to the widest 48°, and the asin result is clamped
            // to 12–48° rather than 12–40°.
            return 48.0f;
        }
        return RangesKt.coerceIn((float) Math.toDegrees(Math.asin(RangesKt.coerceIn((ink * 0.5f + 3.0f + stroke * 0.68f * 0.5f) / 51.5f, 0.0f, 1.0f))),
                12.0f, 48.0f);
    }

    public static final float notchRoom(int zone, int piece, StatusAppearance appearance) {
        float slotW = notchSlotW(appearance.ringStroke);
        float slotH = notchSlotH(zone, piece);
        if (piece != 1) {
            if (piece != 4) {
                // Pieces other than 1 and 4 are not scaled by the slot.
                return 1.0f;
            }
            // The bolt's 15 × 19.9 ink must fit both slot sides; stroke 14 in zone 0 gives
            // min(59/15, 37/19.9) ≈ 1.86.
            return Math.min(slotW / 15.0f, slotH / 19.9f);
        }
        float extraStroke = Math.max(0.0f, appearance.arcStroke - 7.0f);
        // An arc stroke above 7 widens and heightens the ink the slot must hold; at arcStroke 7 in
        // zone 0 this gives min(59/49, 37/37.35) ≈ 0.99.
        return Math.min(slotW / (49.0f + extraStroke), slotH / (extraStroke + 37.35f));
    }

    public static final float notchSlotH(int zone, int piece) {
        float height;
        if (zone == 0) {
            height = 28.0f;
        } else {
            height = 20.0f;
        }
        if (piece != 1 && piece != 4) {
            return height;
        }
        // Pieces 1 and 4 get 9 more height than the dot box.
        return height + 9.0f;
    }

    public static final float notchSlotW(int stroke) {
        return 78.0f - stroke - 5.0f;
    }

    public static final float notchWifiScale(int zone, StatusAppearance appearance) {
        float boost = zone == 1 ? 1.25f : 0.88f;
        // The middle zone gets 1.25× the room and others 0.88×, and the result still never exceeds
        // that boosted room.
        return fittedScale(notchRoom(zone, 1, appearance) * boost, appearance.wifiScaleFactor());
    }

    public static final float ringFlankWifiExtra(StatusAppearance appearance, boolean firstFlank) {
        if (appearance != null && appearance.ring) {
            // firstFlank reads ringZones entry 3, otherwise entry 4; a missing entry skips the
            // extra.
            int[] pieces = (int[]) ArraysKt.getOrNull(appearance.ringZones, firstFlank ? 3 : 4);
            if (pieces != null && ArraysKt.contains(pieces, 1)) {
                float stroke = appearance.ringStroke * 0.68f;
                float outerR = flankWifiOuterR(stroke, 51.5f);
                // Returns how far the outer arc's outer edge, plus 1, reaches past the ring ink
                // half-height; at ringStroke 14 that edge is about 81.44.
                return Math.max(0.0f,
                        flankWifiStroke(stroke) * 0.5f + outerR + 1.0f - IconGeometry.ringInkHalf(appearance));
            }
        }
        return 0.0f;
    }

    public static final float ringInkH(StatusAppearance appearance) {
        return IconGeometry.ringInkHalf(appearance) * 2.0f;
    }

    public static final float signalDotBoxH(int zone) {
        if (zone == 0) {
            return 28.0f;
        }
        return 20.0f;
    }

    public static final float zoneTextCy(int zone, int stroke) {
        if (zone == 1) {
            return 61.487152f;
        }
        return ZONE_CY[zone];
    }

    public static final float zoneTextRoomH(int zone, StatusAppearance appearance) {
        // Without an appearance a stroke of 14 is assumed, giving an inner radius of 46.74.
        float innerR = 51.5f - (appearance != null ? appearance.ringStroke : 14) * 0.68f * 0.5f;
        // Whether the top or bottom zone carries a text piece.
        boolean hasText = false;
        if (appearance != null && appearance.ring) {
            int[] topPieces = (int[]) ArraysKt.getOrNull(appearance.ringZones, 0);
            if (topPieces != null) {
                for (int piece : topPieces) {
                    if (INSTANCE.isTextPiece(piece)) {
                        hasText = true;
                        break;
                    }
                }
            }
            if (!hasText) {
                int[] bottomPieces = (int[]) ArraysKt.getOrNull(appearance.ringZones, 2);
                if (bottomPieces != null) {
                    for (int piece : bottomPieces) {
                        if (INSTANCE.isTextPiece(piece)) {
                            hasText = true;
                            break;
                        }
                    }
                }
            }
        }
        float factor;
        if (zone == 1) {
            if (!hasText) {
                // A middle zone with no text above or below it gets a fixed height of 68.
                return 68.0f;
            }
            factor = 0.7f;
        } else {
            factor = 0.55f;
        }
        // At stroke 14, the middle zone with text gets 46.74 × 0.7 − 2 ≈ 30.72, and zones 0 and 2
        // get 23.71.
        return innerR * factor - 2.0f;
    }

    public static final float zoneTextRoomW(int zone, StatusAppearance appearance, float textH, float halfDeg) {
        if (zone != 1) {
            if (halfDeg <= 0.0f) {
                return 0.0f;
            }
            // Top and bottom width is the chord at halfDeg minus the stroke and 4; 30° at stroke
            // 14 gives 51.5 − 18 = 33.5.
            return Math.max(0.0f, (float) (Math.sin(Math.toRadians(halfDeg)) * 2.0 * 51.5) - appearance.ringStroke - 4.0f);
        }
        int ringStroke = appearance.ringStroke;
        float centreY = zoneTextCy(zone, ringStroke);
        float halfH = Math.max(0.0f, textH) * 0.5f;
        float top = centreY - halfH;
        float bottom = centreY + halfH;
        // Offset of the text edge farthest from the ring centre.
        float dy = (Math.abs(top - 61.487152f) > Math.abs(bottom - 61.487152f) ? top : bottom) - 61.487152f;
        // 2652.25 = 51.5²
        double chordSq = 2652.25 - dy * dy;
        if (chordSq <= 0.0) {
            // Text taller than the diameter has no chord, so the gap clearance width minus 2 is
            // used.
            return Math.max(0.0f, IconGeometry.gapClearWidth(ringStroke) - 2.0f);
        }
        // Text height 40 at stroke 14 gives 2 × sqrt(2652.25 − 400) − 18 ≈ 76.9.
        return Math.max(0.0f, (float) (Math.sqrt(chordSq) * 2.0) - ringStroke - 4.0f);
    }

    public static final float arcRowDotR(int zone, int stroke, float room) {
        // Equivalent to the four-argument form at scale 1.
        return arcRowDotR(zone, stroke, room, 1.0f);
    }
}
