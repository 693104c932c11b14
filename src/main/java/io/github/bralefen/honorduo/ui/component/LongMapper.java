/*
 * Wraps two long transforms from AmbientMeshBackgroundKt$AmbientMeshBackground$2$1 as a
 * ViewGroupPredicate. Variant 0 uses transformFirst and any other value uses transformSecond. The
 * argument must be a Long, and the result is boxed.
 */
package io.github.bralefen.honorduo.ui.component;

import unnamed.ViewGroupPredicate;

public final class LongMapper implements ViewGroupPredicate {
    public final byte variant;

    public LongMapper(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        byte variant = this.variant;
        Long l = (Long) obj;
        switch (variant) {
            case 0:
                return Long.valueOf(AmbientMeshBackgroundKt$AmbientMeshBackground$2$1.transformFirst(l));
            default:
                return Long.valueOf(AmbientMeshBackgroundKt$AmbientMeshBackground$2$1.transformSecond(l));
        }
    }
}
