/*
 * One ViewGroupPredicate class serves many unrelated single-argument functions. kind picks the
 * branch in invoke, and captured is cast to whatever that branch needs, so a mismatched pair fails
 * with ClassCastException. Branches cover drag scrolling, JSON decoding, graphics layer setup,
 * recomposer shutdown, snapshot watch tracking, waiter registration and forwarding to settings
 * helpers. Branches that only have side effects return UnitValue.INSTANCE.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;
import io.github.bralefen.honorduo.ui.screen.SettingsScreenKt;

import java.util.List;
import java.util.concurrent.CancellationException;

public final class DispatchFunction implements ViewGroupPredicate {
    /**
     * Values 0 to 28 have their own case; any other value, including negative ones, reaches the
     * default branch.
     */
    public final byte kind;
    public final Object captured;

    /**
     * Fixes kind to 4, so invoke completes completion with null; the second argument is not
     * stored.
     */
    public DispatchFunction(CompletableTarget completion,
                            UnusedCompletion maybeUnusedCompletion) {
        kind = 4;
        captured = completion;
    }

    @Override
    public Object invoke(Object input) {
        switch (kind) {
            case 0: {
                // Input is ignored; each call builds a new EffectDisposer for the captured owner.
                return new EffectDisposer((EffectOwner) captured, (byte) 7);
            }
            case 1: {
                ((Integer) input).getClass();
                // Input must be a non-null Integer, or the cast or getClass throws, but its value
                // is ignored.
                return captured;
            }
            case 2: {
                // Drag step: the input is negated, applied to the layout in whole pixels, and the
                // consumed part is returned with the caller's sign.
                DragState state = (DragState) captured;
                float delta = -((Float) input).floatValue();
                float consumed = 0.0f;
                // A negative delta needs canScrollForward and a positive one canScrollBackward.
                // Otherwise nothing is consumed and -0.0 is returned.
                if ((!(delta < 0.0f) || state.canScrollForward()) && (!(delta > 0.0f) || state.canScrollBackward())) {
                    // pendingScroll must be within half a pixel on entry, so each call starts from
                    // at most a sub-pixel remainder.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        StateChecks.fail("entered drag with non-zero pending scroll");
                    }
                    state.hasScrolled = true;
                    // Only a total above half a pixel is applied. For example, pending 0.2 plus
                    // delta 3.4 gives 3.6, which rounds to 3.
                    if (Math.abs(state.pendingScroll += delta) > 0.5f) {
                        float before = state.pendingScroll;
                        int rounded = Math.round(before);
                        ScrollLayoutInfo applied = null;
                        ScrollLayoutInfo scrolled = ((ScrollLayoutInfo) state.layoutInfoState.getValue())
                                .copyWithScrollDelta(rounded, !state.hasLookaheadOccurred);
                        // The fast path needs a non-null scrolled copy and, when
                        // approachLayoutInfo exists, a non-null approach copy as well. Otherwise
                        // applied stays null and a remeasure is forced.
                        if (scrolled != null) {
                            ScrollLayoutInfo approach = state.approachLayoutInfo;
                            if (approach != null) {
                                ScrollLayoutInfo scrolledApproach = approach.copyWithScrollDelta(rounded, true);
                                if (scrolledApproach != null) {
                                    state.approachLayoutInfo = scrolledApproach;
                                    applied = scrolled;
                                }
                            } else {
                                applied = scrolled;
                            }
                        } else {
                            applied = scrolled;
                        }
                        if (applied != null) {
                            state.applyMeasureResult(applied, state.hasLookaheadOccurred, true);
                            state.invalidationState.setValue(UnitValue.INSTANCE);
                            // The prefetch amount is how much pendingScroll changed across the
                            // apply or remeasure step.
                            state.notifyPrefetch(before - state.pendingScroll, applied);
                        } else {
                            RemeasureHandle remeasurement = state.remeasurement;
                            if (remeasurement != null) {
                                remeasurement.forceRemeasure();
                            }
                            state.notifyPrefetch(before - state.pendingScroll, state.currentLayoutInfo());
                        }
                    }
                    // A remainder still above half a pixel was not absorbed, so it is taken off
                    // delta and cleared. A smaller remainder stays pending, and delta counts as
                    // fully consumed.
                    if (!(Math.abs(state.pendingScroll) <= 0.5f)) {
                        delta -= state.pendingScroll;
                        state.pendingScroll = 0.0f;
                    }
                    consumed = delta;
                }
                return -consumed;
            }
            case 3: {
                Validator validator = (Validator) captured;
                // A null validator accepts any input.
                return validator != null ? validator.validate(input) : true;
            }
            case 4: {
                CompletableTarget target = (CompletableTarget) captured;
                // Completes the target with null; the input is ignored.
                target.complete(null);
                return UnitValue.INSTANCE;
            }
            case 5: {
                DecodeRequest request = (DecodeRequest) captured;
                String string = (String) input;
                // Input must be a non-null String; it is decoded with JsonDefaults.DEFAULT_FORMAT
                // into request.type.
                string.getClass();
                JsonFormat format = JsonDefaults.DEFAULT_FORMAT;
                format.getClass();
                JsonLexer lexer = LexerFactory.createLexer(format, string);
                Object result = new JsonDecoder(format, DecodeKind.OBJ, lexer, request.type, null)
                        .decode(request);
                int mode = lexer.peekToken();
                // The decoded value, which must be a List, is copied into a new ResultList only
                // when peekToken returns 10. Any other token goes to syntaxError with the
                // character before the lexer position.
                if (mode == 10) {
                    List list = (List) result;
                    ResultList out = new ResultList();
                    out.addAll(list);
                    return out;
                }
                char ch = ((String) lexer.source).charAt(lexer.position - 1);
                JsonLexer.syntaxError(lexer, "Expected EOF after parsing, but had " + ch + " instead", 0, null, 6);
                throw null;
            }
            case 6: {
                StateHolder holder = (StateHolder) captured;
                StateValue value = (StateValue) input;
                holder.state.setValue(value);
                return UnitValue.INSTANCE;
            }
            case 7: {
                ActionSink sink = (ActionSink) captured;
                ActionEvent event = (ActionEvent) input;
                sink.dispatch(event);
                // The event is always reported as handled.
                return true;
            }
            case 8: {
                ListHolder holder = (ListHolder) captured;
                ListTarget target = (ListTarget) input;
                // Both the target and holder.items must be non-null. The list reference itself is
                // stored, not a copy.
                target.getClass();
                List items = holder.items;
                items.getClass();
                target.items = items;
                return UnitValue.INSTANCE;
            }
            case 9: {
                LabelFormatter formatter = (LabelFormatter) captured;
                int index = ((Integer) input).intValue();
                // Joins label and item text: index 2 gives labelAt(2) + ": " + itemAt(2).toText().
                return formatter.labelAt(index) + ": " + formatter.itemAt(index).toText();
            }
            case 10: {
                PointerHolder holder = (PointerHolder) captured;
                MotionEvent event = (MotionEvent) input;
                // The handler is read from the holder on every call, so a replaced handler takes
                // effect at once.
                PointerHandler handler = (PointerHandler) holder.getHandler();
                handler.invoke(event);
                return UnitValue.INSTANCE;
            }
            case 11: {
                Subscriber subscriber = (Subscriber) captured;
                subscriber.onValue(input);
                return UnitValue.INSTANCE;
            }
            case 12: {
                Recomposer recomposer = (Recomposer) captured;
                Throwable error = (Throwable) input;
                // The incoming error becomes the cause of the CancellationException used for
                // shutdown.
                CancellationException cause = new CancellationException("Recomposer effect job completed");
                cause.initCause(error);
                // The state flow and the job fields change together under recomposer.lock.
                synchronized (recomposer.lock) {
                    JobHandle job = recomposer.job;
                    // With a job, the state moves to ShuttingDown, the job is cancelled,
                    // pendingJob is cleared and a completion action receives the error. Without a
                    // job, the cause is stored and the state goes straight to ShutDown.
                    if (job != null) {
                        StateFlow stateFlow = recomposer.stateFlow;
                        RecomposerState shuttingDown = RecomposerState.ShuttingDown;
                        stateFlow.getClass();
                        stateFlow.update(null, shuttingDown);
                        job.cancel(cause);
                        recomposer.pendingJob = null;
                        job.invokeOnCompletion(new CompletionAction(recomposer, error, (byte) 8));
                    } else {
                        recomposer.closeCause = cause;
                        StateFlow stateFlow = recomposer.stateFlow;
                        RecomposerState shutDown = RecomposerState.ShutDown;
                        stateFlow.getClass();
                        stateFlow.update(null, shutDown);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 13: {
                EventSink sink = (EventSink) captured;
                FrameEvent event = (FrameEvent) input;
                sink.send(event);
                return UnitValue.INSTANCE;
            }
            case 14: {
                Validator validator = ((ValidatorHolder) captured).validator;
                // Same as kind 3, but the validator is read from the holder on every call.
                return validator != null ? validator.validate(input) : true;
            }
            case 15: {
                Scroller scroller = (Scroller) captured;
                float delta = ((Float) input).floatValue();
                // The sub-pixel residual from the previous call is added before clamping to the
                // range 0 through range.maxValue().
                float desired = scroller.animatable.value() + delta + scroller.residual;
                float consumed = RangesKt.coerceIn(desired, 0.0f, scroller.range.maxValue());
                boolean unclamped = desired == consumed;
                float distance = consumed - scroller.animatable.value();
                int rounded = Math.round(distance);
                // Moves by whole pixels and keeps the fraction. With value 10, residual 0.3 and
                // delta 2.4: desired 12.7, distance 2.7, new value 13, residual -0.3, and 2.4 is
                // returned.
                scroller.animatable.setValue(scroller.animatable.value() + rounded);
                scroller.residual = distance - rounded;
                // When clamped, only the distance actually moved is returned. With value 98,
                // residual 0, max 100 and delta 5, the result is 2.
                return unclamped ? delta : distance;
            }
            case 16: {
                DecayAnimation anim = (DecayAnimation) captured;
                Velocity current = (Velocity) input;
                // The next velocity is computed from anim.startValue, the input's value and
                // anim.config.
                long next = anim.compute(anim.startValue, current.value, anim.config);
                return new Velocity(next);
            }
            case 17: {
                EventFilter filter = (EventFilter) captured;
                PointerEventItem item = (PointerEventItem) input;
                // Only items whose pointer id the filter accepts are consumed.
                if (filter.accepts(item.pointerId)) {
                    item.consume();
                }
                return UnitValue.INSTANCE;
            }
            case 18: {
                ModifierPointerHandler callback = (ModifierPointerHandler) captured;
                PointerEvent event = (PointerEvent) input;
                PointerDispatcher.dispatchPointer(event, callback.handler);
                return UnitValue.INSTANCE;
            }
            case 19: {
                FloatSupplier supplier = (FloatSupplier) captured;
                ((List) input).add((Float) supplier.invoke());
                // Returns true after the supplier's Float is appended to the input, which must be
                // a mutable List.
                return true;
            }
            case 20: {
                ActionFunction action = (ActionFunction) captured;
                // Input must be non-null, but the action is invoked with no arguments.
                input.getClass();
                return action.invoke();
            }
            case 21:
                return SettingsScreenKt.systemUiRestarterEffect((SystemUiRestarter) captured, (DisposableEffectScope) input);
            case 22:
                return SettingsScreenKt.appUpdaterEffect((AppUpdater) captured, (DisposableEffectScope) input);
            case 23:
                // Kinds 23 and 24 swap roles. Here input is the Integer and captured the
                // SettingsStore, while kind 24 captures the Integer and receives the editor.
                return SettingsScreenKt.applyIntSetting((Integer) input, (SettingsStore) captured);
            case 24:
                return SettingsStore.writeIntPreference((Integer) captured, (SharedPreferences.Editor) input);
            case 25: {
                GraphicsLayerParams params = (GraphicsLayerParams) captured;
                GraphicsLayerScope scope = (GraphicsLayerScope) input;
                // Scale is multiplied into the layer's current scale, while translation, rotation
                // and alpha are overwritten.
                scope.setScale(scope.getScale() * params.scale);
                scope.setTranslationX(params.translationX);
                scope.setTranslationY(params.translationY);
                scope.setRotationZ(params.rotation);
                scope.setAlpha(params.alpha);
                return UnitValue.INSTANCE;
            }
            case 26: {
                GraphicsLayerSpec spec = (GraphicsLayerSpec) captured;
                GraphicsLayerScope scope = (GraphicsLayerScope) input;
                // Sets every layer property from spec. RotationX, rotationY, elevation and
                // translationZ are forced to 0, the render effect is cleared, and 0 is passed as
                // compositing strategy.
                scope.setScaleX(spec.scaleX);
                scope.setScaleY(spec.scaleY);
                scope.setShadowElevation(spec.shadowElevation);
                scope.setRotationX(0.0f);
                scope.setRotationY(0.0f);
                scope.setScale(spec.scale);
                scope.setElevation(0.0f);
                scope.setTranslationZ(0.0f);
                scope.setCameraDistance(spec.cameraDistance);
                scope.setTransformOriginX(spec.transformOriginX);
                scope.setTransformOriginY(spec.transformOriginY);
                scope.setTranslationX(spec.translationX);
                scope.setTranslationY(spec.translationY);
                scope.setRenderEffect(null);
                scope.setRotationZ(spec.rotationZ);
                scope.setAlpha(spec.alpha);
                scope.setCompositingStrategy(0);
                scope.setClip(spec.clip);
                scope.invalidate();
                scope.setShape(spec.shape);
                return UnitValue.INSTANCE;
            }
            case 27: {
                SnapshotFlowState state = (SnapshotFlowState) captured;
                Owner currentOwner = state.owner;
                currentOwner.getClass();
                if (!(((ObjectsEquality.equal(state.owner, currentOwner))))) {
                    Check.fail("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                }
                ObjectSet firstSet = state.watchSet;
                Object singleWatched = state.soleObject;
                // A single watched object is kept in soleObject until a second arrives. Then both
                // move into a new ObjectSet and soleObject is cleared. A non-null watchSet
                // alongside a non-null soleObject fails the check.
                if (firstSet == null) {
                    if (singleWatched == null) {
                        state.soleObject = input;
                    } else {
                        ObjectSet defaultSet = ObjectSets.DEFAULT;
                        ObjectSet newSet = new ObjectSet();
                        newSet.add(singleWatched);
                        newSet.add(input);
                        state.watchSet = newSet;
                        state.soleObject = null;
                    }
                } else {
                    if (singleWatched != null) {
                        Check.fail("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                    }
                    firstSet.add(input);
                }
                return UnitValue.INSTANCE;
            }
            case 28: {
                ScaleBinding binding = (ScaleBinding) captured;
                GraphicsLayerScope scope = (GraphicsLayerScope) input;
                scope.getClass();
                ValueHolder state = binding.scaleState;
                // scaleX and scaleY both take the current scaleState value, which is read once for
                // each.
                scope.setScaleX(((Number) state.current()).floatValue());
                scope.setScaleY(((Number) state.current()).floatValue());
                return UnitValue.INSTANCE;
            }
            default: {
                // Every other kind registers the input as a waiter on state.node while holding
                // state.lock.
                SyncState state = (SyncState) captured;
                synchronized (state.lock) {
                    SyncNode node = state.node;
                    node.getClass();
                    Object key = node.key;
                    key.getClass();
                    int version = node.count;
                    Waiters waiters = node.waiters;
                    // The waiters list is created lazily and stored both on the node and in
                    // node.map under its key before the first waiter is added.
                    if (waiters == null) {
                        waiters = new Waiters();
                        node.waiters = waiters;
                        node.map.set(key, waiters);
                    }
                    node.addWaiter(input, version, key, waiters);
                }
                return UnitValue.INSTANCE;
            }
        }
    }

    /**
     * General constructor; each kind must be paired with the captured type its branch casts to.
     */
    public DispatchFunction(Object captured, byte kind) {
        this.kind = kind;
        this.captured = captured;
    }
}
