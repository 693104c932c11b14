/*
 * Context that carries a Throwable alongside another context and passes every lookup, fold, plus
 * and minusKey call to that wrapped context. The stored exception plays no part in these calls.
 * Because plus and minusKey return the wrapped context's result, the exception is not carried into
 * the new context.
 */
package unnamed;

public final class FailedCoroutineContext implements ExecutionContext {
    public final Throwable exception;
    public final ExecutionContext context;

    public FailedCoroutineContext(ExecutionContext context, Throwable exception) {
        this.context = context;
        this.exception = exception;
    }

    @Override
    public final ExecutionContext minusKey(ContextKey key) {
        return this.context.minusKey(key);
    }

    @Override
    public final ExecutionContext plus(ExecutionContext other) {
        return this.context.plus(other);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return this.context.get(key);
    }

    @Override
    public final Object fold(BinaryFunction operation, Object obj) {
        return this.context.fold(operation, obj);
    }
}
