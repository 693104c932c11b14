/*
 * A two-argument callback that holds one of two captured argument sets, chosen by the constructor
 * that ran, and hands them on when invoked. Selector 1 passes its fields unchanged to vy.b.
 * Selector 0 reads the transition's current and target states and derives an enter transform, an
 * exit transition, a visibility holder and two lambdas tied to this.key, then passes them to
 * xn0.a. Each derived value is read with composer.L and is recomputed and passed to composer.h0
 * when a tracked input changed or the read gave nt.a.
 */
package unnamed;

public final class ContentLambda extends lr0 implements ze0
{
    /**
     * Set to 0 by the transition constructor and to 1 by the modifier constructor; any value other
     * than 0 takes the default branch of invoke.
     */
    public final byte selector;
    public final Object key;
    /**
     * first, second, third and fourth hold differently typed values depending on the constructor,
     * and invoke casts them back according to selector, so each field's meaning must be read
     * together with selector.
     */
    public final Object first;
    public final ve0 transform;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final ls content;

    public ContentLambda(final Object key, final e31 modifier, final ve0 transform, final m3 second, final String third, final ve0 fourth, final ls content, final int flags) {
        super(2);
        this.selector = 1;
        this.key = key;
        this.first = modifier;
        this.transform = transform;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.content = content;
    }

    public ContentLambda(final Object key, final ua2 transition, final re1 scope, final ve0 transform, final pb base, final f02 fourth, final ls content) {
        super(2);
        this.selector = 0;
        this.key = key;
        this.first = transition;
        this.second = scope;
        this.transform = transform;
        this.third = base;
        this.fourth = fourth;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object o, final Object obj) {
        switch (this.selector) {
            default: {
                final pt composition = (pt)o;
                ((Number)obj).intValue();
                vy.b(this.key, (e31)this.first, this.transform, (m3)this.second, (String)this.third, (ve0)this.fourth, this.content, composition, ap.o0(1597825));
                return tc2.a;
            }
            case 0: {
                final pt composition = (pt)o;
                final int intValue = ((Number)obj).intValue();
                final re1 scope = (re1)this.second;
                final pb base = (pb)this.third;
                final sa2 transition = (ua2)this.first;
                final sf0 composer = (sf0)composition;
                // composer.O receives bit 0 of intValue and whether its low two bits differ from
                // 2, e.g. 2 gives O(0, false) and 3 gives O(1, true); when O returns false the
                // branch goes to composer.R instead.
                if (composer.O(intValue & 0x1, (intValue & 0x3) != 0x2)) {
                    final ad1 current = transition.e;
                    final ad1 target = transition.d;
                    final Object currentValue = current.getValue();
                    // The result of composer.g on yn0.m(key, current value), together with the
                    // nt.a check, decides whether the transform below is rebuilt.
                    final boolean keyChanged = composer.g(yn0.m(this.key, currentValue));
                    Object cachedTransform = composer.L();
                    if (keyChanged || cachedTransform == nt.a) {
                        // The transform is built with the scope when yn0.m holds for the key and
                        // the current value and a scope was given; with a new re1 of base, the
                        // segment's a() and the key when the key matches neither end of
                        // transition.f(); and otherwise with base itself.
                        if (yn0.m(this.key, current.getValue()) && scope != null) {
                            cachedTransform = (kw)this.transform.invoke(scope);
                        }
                        else if (!yn0.m(this.key, transition.f().a()) && !yn0.m(this.key, transition.f().c())) {
                            cachedTransform = (kw)this.transform.invoke(new re1(base, transition.f().a(), this.key));
                        }
                        else {
                            cachedTransform = (kw)this.transform.invoke(base);
                        }
                        composer.h0(cachedTransform);
                    }
                    final kw contentTransform = (kw)cachedTransform;
                    final boolean matchesSegment = yn0.m(transition.f().c(), this.key);
                    final boolean matchesCurrent = yn0.m(this.key, current.getValue());
                    // The non-short-circuit | makes both composer.g calls run on every pass, so
                    // the second is not skipped when the first returns true.
                    final boolean exitChanged = composer.g(matchesSegment) | composer.g(matchesCurrent);
                    Object cachedExit = composer.L();
                    if (exitChanged || cachedExit == nt.a) {
                        // The exit is ja0.b when yn0.m holds for the segment's c() and the key, or
                        // for the key and the current value with a scope present; otherwise it is
                        // the b field of a transform built as above, except that the re1 takes the
                        // key before a().
                        cachedExit = !yn0.m(transition.f().c(), this.key) && (!yn0.m(this.key, current.getValue()) || scope == null)
                                ? !yn0.m(this.key, transition.f().a()) && !yn0.m(this.key, transition.f().c())
                                        ? ((kw)this.transform.invoke(new re1(base, this.key, transition.f().a()))).b
                                        : ((kw)this.transform.invoke(base)).b
                                : ja0.b;
                        composer.h0(cachedExit);
                    }
                    final ja0 exitTransition = (ja0)cachedExit;
                    Object cachedVisibility = composer.L();
                    // The visibility holder is built only when the read gives nt.a; its two flags
                    // are rewritten on every pass below instead.
                    if (cachedVisibility == nt.a) {
                        cachedVisibility = new kb(yn0.m(this.key, target.getValue()));
                        composer.h0(cachedVisibility);
                    }
                    final kb visibility = (kb)cachedVisibility;
                    final w90 enterTransition = contentTransform.a;
                    final e31 modifier = new oi2(contentTransform.c.g(), this.key);
                    final boolean isTarget = yn0.m(this.key, target.getValue());
                    visibility.a.setValue(isTarget);
                    // leaving holds only when yn0.m holds for the key and the current value but
                    // holds neither for the key and the target nor for the key and transition.c().
                    final boolean leaving = yn0.m(this.key, current.getValue()) && !yn0.m(this.key, target.getValue()) && !yn0.m(this.key, transition.c());
                    visibility.b.setValue(leaving);
                    final e31 combined = modifier.d(visibility);
                    // The za lambda is tied to the key through composer.h and is rebuilt when that
                    // reports a change or the read gave nt.a.
                    final boolean keyInstanceChanged = composer.h(this.key);
                    Object cachedKeyLambda = composer.L();
                    if (keyInstanceChanged || cachedKeyLambda == nt.a) {
                        cachedKeyLambda = new za(this.key, (byte) 0);
                        composer.h0(cachedKeyLambda);
                    }
                    final ve0 keyLambda = (ve0)cachedKeyLambda;
                    // The ab lambda wraps the exit transition and is rebuilt when composer.f
                    // reports a change for it.
                    final boolean exitTransitionChanged = composer.f(exitTransition);
                    Object cachedExitLambda = composer.L();
                    if (exitTransitionChanged || cachedExitLambda == nt.a) {
                        cachedExitLambda = new ab(exitTransition);
                        composer.h0(cachedExitLambda);
                    }
                    // The cb passed through ap.X captures the key, fourth, base and content, and
                    // it is the inner content handed to xn0.a along with the lambdas, the combined
                    // modifier and both transitions.
                    xn0.a(transition, keyLambda, combined, enterTransition, exitTransition, (ze0)cachedExitLambda, ap.X(1831990167, new cb(this.key, (f02)this.fourth, base, this.content), composer), composer, 100663296);
                }
                else {
                    // On this path no transform, exit transition or lambda is computed or stored.
                    composer.R();
                }
                return tc2.a;
            }
        }
    }
}
