/*
 * Observes a lifecycle and, depending on kind, acts on the owner object it was built with. Kind 0
 * casts the owner to SavedStateRegistry, ViewModelStore and Lifecycle owners. On ON_CREATE it
 * recreates the classes recorded under the Restarter key and reattaches saved-state handles to the
 * owner's view models. Kind 1 treats the owner as an array of generated adapters. Any other kind
 * treats the owner as a SavedStateHandlesProvider and restores it on ON_CREATE. Kinds 0 and others
 * remove themselves as observers, so they run at most once.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.savedstate.SavedStateRegistryOwner;

import app.util.ListUtils;

import kotlin.jvm.internal.Intrinsics;


import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public final class SavedStateRecreator implements LifecycleEventObserver {
    public final int kind;
    public final Object owner;

    public SavedStateRecreator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The type of owner is tied to kind; a mismatched pair fails with ClassCastException at
        // the casts below.
        switch (kind) {
            case 0:
                {
                    // instantiates the classes saved for recreation and reattaches view model handles
                    if (event != Lifecycle.Event.ON_CREATE) {
                        throw new AssertionError("Next event must be ON_CREATE");
                    }
                    // Removing itself first means a later event cannot repeat the restore.
                    source.getLifecycle().removeObserver(this);
                    Object owner = this.owner;
                    // Consuming the key clears it from the registry, so the same restored bundle
                    // is not handed out twice.
                    Bundle bundle = ((SavedStateRegistryOwner) owner).getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
                    // With no saved bundle nothing was recorded for recreation, and the observer
                    // just returns.
                    if (bundle != null) {
                        List classes = bundle.getStringArrayList("classes_to_restore");
                        if (classes == null) {
                            throw new IllegalStateException("Bundle with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
                        }
                        // Each class name is handled in turn; the first failure throws and skips
                        // the remaining names.
                        for (String className : (List<String>) classes) {
                            Class clazz;
                            try {
                                // Passing false loads the class without running its static
                                // initializers; asSubclass throws ClassCastException if it does
                                // not implement AutoRecreated.
                                clazz = Class.forName(className, false, SavedStateRecreator.class.getClassLoader()).asSubclass(SavedStateRegistry.AutoRecreated.class);
                            } catch (ClassNotFoundException e) {
                                throw new RuntimeException(ListUtils.concat("Class ", className, " wasn't found"), e);
                            }
                            Constructor constructor;
                            try {
                                // Only a no-argument constructor is accepted; it may be non-public
                                // because of setAccessible below.
                                constructor = clazz.getDeclaredConstructor(null);
                            } catch (NoSuchMethodException e) {
                                throw new IllegalStateException("Class " + clazz.getSimpleName()
                                        + " must have default constructor in order to be automatically recreated", e);
                            }
                            constructor.setAccessible(true);
                            try {
                                Object instance = constructor.newInstance(null);
                                SavedStateRegistry.AutoRecreated recreated = (SavedStateRegistry.AutoRecreated) instance;
                            } catch (Exception e) {
                                throw new RuntimeException(ListUtils.concat("Failed to instantiate ", className), e);
                            }
                            // This store and registry pass runs once for each restored class name.
                            ViewModelStore store = ((ViewModelStoreOwner) owner).getViewModelStore();
                            SavedStateRegistry registry = ((SavedStateRegistryOwner) owner).getSavedStateRegistry();
                            LinkedHashMap<String, ViewModel> map;
                            // The keys are copied into a new set before iteration, so changes to
                            // the store during attachment do not disturb the loop.
                            for (String key : new HashSet<>(store.keys())) {
                                ViewModel viewModel = (ViewModel) store.get(key);
                                Intrinsics.checkNotNull(viewModel);
                                LegacySavedStateHandleController.attachHandleIfNeeded(viewModel, registry, ((LifecycleOwner) owner).getLifecycle());
                            }
                            // The recreation hook is only registered when the store holds at least
                            // one view model.
                            if (!new HashSet<>(store.keys()).isEmpty()) {
                                registry.runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    // generated adapters
                    new HashMap<>();
                    // For this kind, owner holds an array of GeneratedAdapter instances.
                    GeneratedAdapter[] adapters = (GeneratedAdapter[]) this.owner;
                    if (adapters.length > 0) {
                        GeneratedAdapter adapter = adapters[0];
                        throw null;
                    }
                    if (adapters.length > 0) {
                        GeneratedAdapter adapter = adapters[0];
                        throw null;
                    }
                    return;
                }
            default:
                // restores the saved state handles once on create
                if (event != Lifecycle.Event.ON_CREATE) {
                    // Unlike kind 0, this path reports the event that actually arrived.
                    String message = "Next event must be ON_CREATE, it was " + event;
                    throw new IllegalStateException(message.toString());
                }
                // The observer is detached before performRestore, so the restore runs on the first
                // ON_CREATE only.
                source.getLifecycle().removeObserver(this);
                ((SavedStateHandlesProvider) this.owner).performRestore();
                return;
        }
    }
}
