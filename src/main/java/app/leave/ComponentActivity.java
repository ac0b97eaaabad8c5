/*
 * Activity base that acts as its own LifecycleOwner and keeps extra component objects in a map
 * keyed by their runtime class. In onCreate, ReportFragment drives lifecycle events into the
 * registry. Key events go through KeyEventDispatcher so decor-view listeners see them before the
 * view hierarchy does.
 */
package app.leave;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import androidx.collection.SimpleArrayMap;
import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public abstract class ComponentActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {
    /**
     * Raw map from Class to Component; putting a second component of the same class replaces the
     * first.
     */
    public SimpleArrayMap components = new SimpleArrayMap();
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public abstract static class Component {
    }

    public ComponentActivity() {
    }

    /**
     * Returns null when nothing is registered under that exact class; a subclass instance is
     * stored under its own class, so looking it up by its superclass finds nothing.
     */
    public Component getComponent(Class componentClass) {
        return (Component) this.components.get(componentClass);
    }

    public void addComponent(Component component) {
        this.components.put(component.getClass(), component);
    }

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // A decor-view listener that consumes the event ends dispatch here with true.
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        // Passing this as the target lets KeyEventDispatcher fall back to superDispatchKeyEvent instead
        // of re-entering this override.
        return KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);
    }

    @Override // android.app.Activity
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        if (decorView != null && KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)) {
            return true;
        }
        // Shortcut events skip KeyEventDispatcher's component path and go straight to the
        // Activity's default handling.
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this fragment the registry would receive no lifecycle events from the Activity.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        // Move the lifecycle back to CREATED before the state is saved.
        this.lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override // androidx.core.view.KeyEventDispatcher.Component
    public boolean superDispatchKeyEvent(KeyEvent event) {
        // KeyEventDispatcher calls this when nothing earlier handled the event.
        return super.dispatchKeyEvent(event);
    }
}
