/*
 * The lazy initialisers of the Route objects' serializers, one class for all (a lambda group): the
 * tag picks the object whose createSerializer runs, 4 About, 5 Layout, 6 Settings.
 */
package unnamed;

import io.github.bralefen.honorduo.ui.screen.Route;

import kotlin.jvm.functions.Function0;

public final class StaticLambda implements Function0<Object> {
    private final byte tag;

    public StaticLambda(byte tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        switch (tag) {
            case 4:
                return Route.About.createSerializer();
            case 5:
                return Route.Layout.createSerializer();
            default:
                return Route.Settings.createSerializer();
        }
    }
}
