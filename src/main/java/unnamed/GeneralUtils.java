/*
 * Stateless static helpers: hash combiners, fixed-arity string builders, check wrappers, an
 * apply-then-finish node step and a resource closer. Each helper works only from its arguments.
 */
package unnamed;

import android.content.res.TypedArray;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class GeneralUtils {
    /**
     * Adds the value's hash to the running hash, then multiplies by the factor, wrapping on int
     * overflow. For example, running hash 0, factor 31 and true give (1231 + 0) * 31 = 38161.
     */
    public static final int combineBooleanHash(int i, int i2, boolean z) {
        return (Boolean.hashCode(z) + i) * i2;
    }

    public static final int combineFloatHash(int i, int i2, float f) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * Unlike the other combiners, the value comes first here: i is the value and i2 the running
     * hash. Integer.hashCode(i) is just i, so (5, 7, 31) gives 372.
     */
    public static final int combineIntHash(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static final int combineLongHash(long j, int i, int i2) {
        return (Long.hashCode(j) + i) * i2;
    }

    /**
     * The name check runs first, so if it throws, no CheckedResult is created.
     */
    public static CheckedResult createChecked(String str) {
        NameChecks.check(str);
        return new CheckedResult();
    }

    public static CheckedResult createValidated(String str) {
        KeyChecks.check(str);
        return new CheckedResult();
    }

    public static String concatTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * The string comes first and the number after it, so (3, "x") yields "x3".
     */
    public static String concatIntAfter(int num, String suffix) {
        return new StringBuilder(suffix).append(num).toString();
    }

    public static String concatIntBetween(String prefix, int num, String suffix) {
        return new StringBuilder(prefix).append(num).append(suffix).toString();
    }

    public static String concatTwoInts(String prefix, int a, String mid, int b) {
        return new StringBuilder(prefix).append(a).append(mid).append(b).toString();
    }

    public static String concatFiveParts(String front, int a, String mid1, int b, String end) {
        return new StringBuilder(front).append(a).append(mid1).append(b).append(end).toString();
    }

    /**
     * Appends into the caller's builder, which keeps both strings afterwards. The returned text is
     * the builder's whole content, not just a and b.
     */
    public static String appendBoth(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Returns the builder rather than a String so callers can keep appending. Floats use Java's
     * float-to-text form, so 1 prints as 1.0.
     */
    public static StringBuilder buildFloatPair(String prefix, float a, String mid, float b, String suffix) {
        return new StringBuilder(prefix).append(a).append(mid).append(b).append(suffix);
    }

    public static StringBuilder buildIntPair(String prefix, int a, String mid, int b, String suffix) {
        return new StringBuilder(prefix).append(a).append(mid).append(b).append(suffix);
    }

    public static StringBuilder buildFiveParts(String start, String mid1, String mid2, String mid3, String end) {
        return new StringBuilder(start).append(mid1).append(mid2).append(mid3).append(end);
    }

    public static List singletonPair(int a, Boolean b) {
        return ListFactory.singletonList(new GridCacheKey(b, a));
    }

    /**
     * The five values are checked in order, and a check that throws leaves the later values
     * unchecked.
     */
    public static final void checkAll(int i, int i2, int i3, int i4, int i5) {
        ValueChecks.check(i);
        ValueChecks.check(i2);
        ValueChecks.check(i3);
        ValueChecks.check(i4);
        ValueChecks.check(i5);
    }

    /**
     * The spec is applied to target with i before finishTarget is finished; the two targets need
     * not be the same node.
     */
    public static final void applySpecThenFinish(int i, BuildTarget target, BuildSpec spec, BuildTarget finishTarget) {
        NodeOps.apply(target, spec, i);
        NodeOps.finish(finishTarget);
    }

    public static final void resetAndWrite(WriteBuffer buffer, long j) {
        buffer.head().reset();
        buffer.write(j);
    }

    // Closes, shuts down or recycles the given resource depending on its kind
    public static final void closeResource(AutoCloseable autoCloseable) throws Exception {
        // An AutoCloseable is closed directly and the method returns.
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is left running.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executorService.isTerminated();
            if (!terminated) {
                executorService.shutdown();
                // Waits in one-day slices until the service terminates. The first interrupt
                // escalates to shutdownNow and later ones are swallowed. Once termination is seen,
                // the thread's interrupt flag is restored if an interrupt arrived.
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException unused) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            return;
        }
        // A TypedArray is recycled; any other type is rejected with IllegalArgumentException.
        if (!(autoCloseable instanceof TypedArray)) {
            throw new IllegalArgumentException();
        }
        ((TypedArray) autoCloseable).recycle();
    }

    /**
     * fail is called only for a non-null argument; null returns without effect.
     */
    public static final void failIfNotNull(Object obj) {
        if (obj != null) {
            PreconditionsKt.fail();
        }
    }
}
