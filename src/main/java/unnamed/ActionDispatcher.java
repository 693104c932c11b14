/*
 * Packs many unrelated zero-argument actions into one class. The constructor stores two untyped
 * operands and a tag, and invoke casts first and second to whatever that tag's branch expects and
 * runs it. Most branches forward to a UI function and return its result, while the inline branches
 * return UnitValue.INSTANCE or an OffsetBox. A mismatch between tag and operand types surfaces as
 * ClassCastException at call time. Any tag without its own case runs the zone-picker branch.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.textclassifier.TextClassification;

import io.github.bralefen.honorduo.ui.component.NavigationDragState;
import io.github.bralefen.honorduo.ui.control.PartControlsKt;
import io.github.bralefen.honorduo.ui.control.SliderSpec;
import io.github.bralefen.honorduo.ui.dialog.PartSettingsSheetKt;
import io.github.bralefen.honorduo.ui.dialog.ReleaseNotesDialogKt;
import io.github.bralefen.honorduo.ui.dialog.RoleColor;
import io.github.bralefen.honorduo.ui.dialog.ZonePickerDialogKt;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;
import io.github.bralefen.honorduo.ui.manager.UpdateInfo;
import io.github.bralefen.honorduo.ui.render.IconZones;
import io.github.bralefen.honorduo.ui.screen.LogViewerPageKt;
import io.github.bralefen.honorduo.ui.screen.SearchSetting;
import io.github.bralefen.honorduo.ui.screen.SettingsNavigationKt;
import io.github.bralefen.honorduo.ui.screen.SettingsScreenKt;
import io.github.bralefen.honorduo.ui.screen.SettingsTabsKt;

import java.util.regex.Matcher;

// No-argument action whose behaviour is chosen by tag.
public final class ActionDispatcher implements NoArgFunction {


    public final byte tag;
    public final Object first;
    public final Object second;


    /**
     * Always builds the link-opening action of tag 18, and the scope argument is not stored.
     */
    public ActionDispatcher(LinkScope scope, LinkHolder link, UriOpener opener) {
        this.tag = (byte) 18;
        this.first = link;
        this.second = opener;
    }

    public ActionDispatcher(Object first, Object second, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        byte b = this.tag;
        // both halves are NaN floats: an unspecified offset
        long position = 9205357640488583168L;
        // box stays null on the branches that throw, and i becomes the request code in tag 16.
        OffsetBox box = null;
        int i = 0;
        Object unit = UnitValue.INSTANCE;
        Object arg = this.second;
        switch (b) {
            case 0:
                // Builds an animation request from the source and target with the default easing.
                return new AnimationRequest((AnimatableSource) this.first, EasingPresets.DEFAULT, (AnimationTarget) arg);
            case 1:
                return LogViewerPageKt.scrollListToStart((LaunchScope) this.first, (ListState) arg);
            case 2:
                return LogViewerPageKt.toggleDebugLog((SettingsStore) this.first, (ObservableState) arg);
            case 3: {
                CounterHolder holder = (CounterHolder) this.first;
                PendingCallback callback = (PendingCallback) this.second;
                // The pending callback runs only when the counter reads zero; otherwise the action
                // does nothing.
                if (((Counter) holder.counter).get() == 0) {
                    callback.invoke();
                }

                return unit;
            }
            case 4:
                // Creates a state named by first, with no dependencies, whose value comes from
                // second through a DispatchFunction.
                return StateFactory.create((String) this.first, StatePolicies.DEFAULT, new StateDependency[0], new DispatchFunction((ValueSource) this.second, (byte) 8));
            case 5:
                return PartControlsKt.resetSliderToDefault((SliderSpec) this.first, (ViewGroupPredicate) this.second);
            case 6:
                return PartSettingsSheetKt.onRoleColorClick((ViewGroupPredicate) this.first, (RoleColor) this.second);
            case 7: {
                // passes every occupied slot of the hash set to the consumer
                HashSetStorage storage = (HashSetStorage) this.first;
                ItemConsumer consumer = (ItemConsumer) this.second;
                Object[] elements = storage.elements;
                long[] metadata = storage.metadata;
                // metadata holds one byte per slot, eight per long, and because lastIndex stops
                // one short, the final long is never scanned.
                int lastIndex = metadata.length - 2;
                if (lastIndex >= 0) {
                    for (int i2 = 0; i2 <= lastIndex; i2++) {
                        long blockMask = metadata[i2];
                        // A block is skipped when every byte has its top bit set and its lowest
                        // bit clear, since no such byte is below 0x80 and so none can reach the
                        // consumer.
                        if ((((~blockMask) << 7) & blockMask & 0x8080808080808080L) != 0x8080808080808080L) {
                            // Yields 8 for every block except the last, which yields 7. With
                            // lastIndex 3, block 1 gives ~(-2) >>> 31 = 0, while block 3 gives ~0
                            // >>> 31 = 1.
                            int minus = 8 - (~(i2 - lastIndex) >>> 31);
                            for (int i1 = 0; i1 < minus; ++i1) {
                                if ((0xFF & blockMask) < 0x80) {
                                    // Only slots whose byte is below 0x80 are passed on; for
                                    // example, byte 3 of block 2 is element 19.
                                    consumer.accept(elements[(i2 << 3) + i1]);
                                }
                                blockMask >>= 8;
                            }
                            // A short last block ends the scan.
                            if (minus != 8) {
                                break;
                            }
                        }
                        if (i2 == lastIndex) {

                            break;
                        }
                    }
                }

                return unit;
            }
            case 8: {
                RegexWrapper regex = (RegexWrapper) this.first;
                String string = (String) this.second;
                Matcher matcher = regex.pattern.matcher(string);

                // Searches from index 0 of the string and returns whatever findMatch yields for
                // the first match.
                return ListFactory.findMatch(matcher, 0, string);
            }
            case 9:
                return ReleaseNotesDialogKt.onUpdateClick((ViewGroupPredicate) this.first, (UpdateInfo) this.second);
            // Replaces the holder's value with one produced in DefaultContext.
            case 10:
                ((ValueHolder) this.first).value = ValueFactories.produce((ValueProducer) this.second, DefaultContext.INSTANCE);

                return unit;
            case 11: {
                SelectionManagerState manager = (SelectionManagerState) this.first;
                long size = ((PackedSize) ((ObservableState) this.second).getValue()).packed;
                SelectionRange range = manager.getSelection();
                if (range != null) {
                    HandleKind handle = manager.getDraggingHandle();
                    // With no dragging handle, the position stays unspecified. Ordinal 1 uses the
                    // selection start and ordinal 2 the end, while ordinal 0 maps to case 3, which
                    // throws because a cursor handle is not supported.
                    switch (handle == null ? -1 : HandleKindSwitchMap.$SwitchMap$unnamed$HandleKind[handle.ordinal()]) {
                        case -1:
                            break;
                        case 1:
                            position = SharedSymbols.handleOffset(manager, size, range.start);
                            break;
                        case 2:
                            position = SharedSymbols.handleOffset(manager, size, range.end);
                            break;
                        case 3:
                            Handler.throwIllegalState("SelectionContainer does not support cursor");
                            return box;
                        default:
                            Handler.throwUnreachable();
                            return box;
                    }
                }

                // An OffsetBox is returned even when there is no selection, in which case it
                // carries the unspecified position.
                box = new OffsetBox(position);


                return box;
            }
            case 12:
                return SettingsNavigationKt.pillSpring((NavigationDragState) this.first, (DragAnimation) this.second);
            case 13:
                return SettingsScreenKt.restartSystemUi((SystemUiRestarter) this.first, (ObservableState) this.second);
            case 14:
                return SettingsStore.unregisterSmallestWidthListener((SharedPreferences) this.first, (PreferenceChangeHandler) this.second);
            case 15:
                return SettingsTabsKt.onSearchResultClick((ViewGroupPredicate) this.first, (SearchSetting) this.second);
            case 16: {
                Context context = (Context) this.first;
                TextClassification textClassification = (TextClassification) this.second;
                String text = textClassification.getText();
                if (text != null) {
                    i = text.hashCode();
                }
                // The request code is the text's hash, or 0 when there is no text, so the same
                // text always yields the same code.
                ActionFactory.register(PendingIntent.getActivity(context, i, textClassification.getIntent(), 201326592));

                return unit;
            }
            case 17: {
                // places the magnifier at the dragged handle, clamped to its line and centred vertically on it
                TextSelectionManager manager = (TextSelectionManager) this.first;
                long size = ((PackedSize) ((ObservableState) this.second).getValue()).packed;
                OffsetBox dragPosition = manager.getCurrentDragPosition();
                if (dragPosition != null) {
                    // The drag position stays packed here and is later converted into layout
                    // coordinates, whose x half is what gets clamped.
                    long dragOffset = dragPosition.packed;
                    AnnotatedText transformed = manager.getTransformedText();
                    if (transformed != null && transformed.text.length() != 0) {
                        HandleKind handle = (HandleKind) manager.draggingHandle.getValue();
                        int index = handle == null ? -1 : FieldHandleKindSwitchMap.$SwitchMap$unnamed$HandleKind[handle.ordinal()];
                        // No drag position, no dragging handle or empty text all leave the
                        // position unspecified.
                        if (index != -1) {
                            long offsetPart;
                            // Handles mapped to 1 and 2 use the selection's high 32 bits, and
                            // handle 3 uses the low 32 bits.
                            switch (index) {
                                case 1:
                                case 2: {
                                    long selection = manager.getFieldValue().selection;
                                    int state = TextRangeSupport.STATE;
                                    offsetPart = selection >> 32;
                                    break;
                                }
                                case 3: {
                                    long selection = manager.getFieldValue().selection;
                                    int state = TextRangeSupport.STATE;
                                    offsetPart = selection & 0xFFFFFFFFL;
                                    break;
                                }
                                default:
                                    Handler.throwUnreachable();
                                    return box;
                            }
                            int offset = (int) offsetPart;
                            TextLayoutHolder layoutState = manager.layoutState;
                            if (layoutState != null) {
                                LayoutResultWrapper layoutResult = layoutState.getLayoutResult();
                                if (layoutResult != null) {
                                    TextLayoutHolder currentLayoutState = manager.layoutState;
                                    if (currentLayoutState != null) {
                                        AnnotatedText layoutText = (AnnotatedText) currentLayoutState.delegate.text;
                                        if (layoutText != null) {
                                            offset = manager.mapping.map(offset);
                                            // The offset is clamped to the range 0 to text length
                                            // so lineForOffset gets a valid index; for example, 12
                                            // in a 10-character text becomes 10.
                                            int clamped = ListFactory.clampInt(offset, 0, layoutText.text.length());
                                            float x = Float.intBitsToFloat((int) (layoutResult.toLayoutPosition(dragOffset) >> 32));
                                            TextLayoutData layout = layoutResult.layout;
                                            ParagraphSet paragraphs = layout.paragraphs;
                                            int line = paragraphs.lineForOffset(clamped);
                                            float lineLeft = layout.lineLeft(line);
                                            float lineRight = layout.lineRight(line);
                                            // min and max let the clamp work whichever of lineLeft
                                            // and lineRight is larger.
                                            float clampedX = ListFactory.clampFloat(x, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight));
                                            // The position is set only if the size is zero or the
                                            // drag is at most half the size's width from the
                                            // clamped x. With width 100, x 230 and line right 200,
                                            // the position moves to 200. An x of 260 is 60 away,
                                            // which leaves it unspecified.
                                            if (PackedSize.isEqual(size, 0L)
                                                    || !(Math.abs(x - clampedX) > (int) (size >> 32) / 2)) {
                                                float top = paragraphs.lineTop(line);
                                                float centerY = (paragraphs.lineBottom(line) - top) / 2.0F + top;
                                                // Packs clampedX into the high 32 bits and the
                                                // line's vertical centre into the low 32 bits; a
                                                // line running from 40 to 60 gives a y of 50.
                                                position = (long) Float.floatToRawIntBits(clampedX) << 32
                                                        | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                box = new OffsetBox(position);
                return box;
            }
            case 18: {
                LinkHolder holder = (LinkHolder) this.first;
                UriOpener opener = (UriOpener) this.second;
                LinkTarget target = (LinkTarget) holder.link;
                // Only UrlLink targets open anything; any other target returns unit untouched.
                if (target instanceof UrlLink) {
                    try {
                        String url = ((UrlLink) target).url;
                        try {
                            opener.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (ActivityNotFoundException cause) {
                            // The rewrapped exception is caught by the outer handler, so a device
                            // with no app for the link makes this a silent no-op.
                            throw new IllegalArgumentException(GeneralUtils.concatThree(
                                    "Can't open ",
                                    url,
                                    "."), cause);
                        }

                    } catch (IllegalArgumentException ignored) {

                    }

                }

                return unit;
            }
            default:
                return ZonePickerDialogKt.onPartPicked((ViewGroupPredicate) this.first, (IconZones.Part) this.second);
        }
    }
}
