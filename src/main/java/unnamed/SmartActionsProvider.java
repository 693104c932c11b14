/*
 * Adds classification actions to a menu and builds the state those actions come from.
 * applySmartActions uses the state's stored result only when pending.e() holds and the result
 * matches the given text and selection range. It then adds the primary action first, the caller's
 * items next and any further actions last, before calling ap.l. rememberSmartActionsState builds
 * the bg1 from the local context and launcher, and rebuilds it when either of them or the scope
 * changes.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartActionsProvider {
    public static final l70 ACTIONS_LAUNCHER;
    public static final cg1 STATE_HOLDER;

    static {
        ACTIONS_LAUNCHER = new l70(new dj0((byte) 29), (byte) 1);
        STATE_HOLDER = new cg1();
    }

    public static final void applySmartActions(final i52 menu, final Context context, final boolean enabled, final CharSequence text, final d82 selection, final bg1 state, final ve0 addItems) {
        // Without text, selection or state no classification is consulted, but the caller's items
        // are still added, and ap.l still runs when both text and selection exist.
        if (text != null && selection != null && state != null) {
            final long range = selection.a;
            final Object owner = state.h;
            final g61 pending = state.e;

            // A pending classification is only used when it still matches the current text and selection
            h52 result = null;
            // pending.f(null) runs whenever pending.e() is true, even when the stored result is
            // then rejected.
            if (pending.e()) {
                final h52 value = (h52) state.g.getValue();
                // A stored result is rejected when it is null, when its range fails d82.b against
                // the selection, or when its text fails yn0.m against the given text.
                result = value == null || !d82.b(range, value.b) || !yn0.m(text, value.a) ? null : value;
                pending.f(null);
            }

            if (result == null) {
                addItems.invoke(menu);
            } else {
                final ArrayList icons = result.d;
                final TextClassification classification = result.c;
                // With at least one RemoteAction, the first becomes item 0 with icon 0; otherwise,
                // a classification with an icon or a label, plus an intent or a click listener,
                // becomes a single item with index -1 and its own icon.
                if (!classification.getActions().isEmpty()) {
                    final Drawable drawable = (Drawable) icons.get(0);
                    final z52 item = new z52(owner, classification, 0, drawable);
                    menu.a.a(item);
                } else if ((classification.getIcon() != null || !TextUtils.isEmpty(classification.getLabel())) && (classification.getIntent() != null || classification.getOnClickListener() != null)) {
                    final Drawable drawable2 = classification.getIcon();
                    final z52 item = new z52(owner, classification, -1, drawable2);
                    menu.a.a(item);
                }
                addItems.invoke(menu);
                final List<RemoteAction> actions = classification.getActions();
                for (int index = 0, size = actions.size(); index < size; ++index) {
                    final RemoteAction remoteAction = actions.get(index);
                    // Index 0 was already added before the caller's items, so the loop skips it;
                    // with three actions, items 1 and 2 are added here with icons 1 and 2, so
                    // icons needs one drawable per action.
                    if (index > 0) {
                        final Drawable drawable3 = (Drawable) icons.get(index);
                        final z52 item = new z52(owner, classification, index, drawable3);
                        menu.a.a(item);
                    }
                }
            }
            ap.l(menu, context, enabled, text, selection.a);
        } else {
            addItems.invoke(menu);
            if (text != null && selection != null) {
                ap.l(menu, context, enabled, text, selection.a);
            }
        }
    }

    public static final bg1 rememberSmartActionsState(final dr1 source, final my0 scope, final pt composition, final int changed) {
        final sf0 composer = (sf0) composition;
        // Every path passes through both composer.X here and composer.p(false) before the return.
        composer.X(430530635);
        final Context context = (Context) composer.j(d6.b);
        final ux launcher = (ux) composer.j(SmartActionsProvider.ACTIONS_LAUNCHER);
        final boolean inputsChanged = composer.f(launcher) | composer.f(context);
        // When (changed & 0x30) is 32 the state is rebuilt outright, and composer.f(scope) is
        // consulted only when ((changed & 0x70) ^ 0x30) exceeds 32. E.g. changed 0x00 gives 0x30,
        // so scope is checked, while 0x10 gives 0x20, so scope is not checked.
        final boolean invalid = (((changed & 0x70) ^ 0x30) > 32 && composer.f(scope) || (changed & 0x30) == 32) | inputsChanged;
        Object cached = composer.L();
        if (invalid || cached == nt.a) {
            SmartActionsProvider.STATE_HOLDER.getClass();
            cached = new bg1(launcher, context, source, scope);
            composer.h0(cached);
        }
        final bg1 result = (bg1) cached;
        composer.p(false);
        return result;
    }
}
