/*
 * Abstract pair of hooks that subclasses implement to react when a TrackedObject is created and
 * when it is destroyed.
 */
package unnamed;

public abstract class LifecycleCallbacks {
    public abstract void onCreated(TrackedObject target);

    public abstract void onDestroyed(TrackedObject target);
}
