/*
 * Groups DoneListener, an empty interface that callers cast to concrete types.
 */
package app.sdk.ui;

public class Listeners {

    public interface DoneListener {

    }

}
