/*
 * Factory that builds a new SinkFeedbackNode on each createAnimation call, giving it the given
 * tracker plus the fixed sink amount and spring spec. Two factories are equal when their amounts
 * match under Float.compare and their specs are equal.
 */
package unnamed;

public final class SinkFeedback implements FeedbackFactory {
    public final float sinkAmount;
    public final SpringAnimationSpec animationSpec;

    public SinkFeedback(float sinkAmount, SpringAnimationSpec animationSpec) {
        this.sinkAmount = sinkAmount;
        this.animationSpec = animationSpec;
    }

    @Override
    public final FeedbackNode createAnimation(InteractionTracker tracker) {
        // getClass is called only for its null check, so a null tracker throws
        // NullPointerException before any node is built.
        tracker.getClass();
        return new SinkFeedbackNode(tracker, this.sinkAmount, this.animationSpec);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        boolean equal;
        if (this != other) {
            if (!(other instanceof SinkFeedback)) {
                equal = false;
            } else {
                SinkFeedback feedback = (SinkFeedback) other;
                if (Float.compare(this.sinkAmount, feedback.sinkAmount) != 0 || !this.animationSpec.equals(feedback.animationSpec)) {
                    equal = false;
                } else equal = true;
            }
        } else equal = true;
        return equal;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines 31 times the amount's hash with the spec's hash, consistent with equals; a null
        // animationSpec makes this, equals and nothing else throw.
        return this.animationSpec.hashCode() + (Float.hashCode(this.sinkAmount) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SinkFeedback(sinkAmount=" + this.sinkAmount + ", animationSpec=" + this.animationSpec + ")";
    }
}
