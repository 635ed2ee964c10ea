package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's row provider registry (an IM service, not rebuilt). The view
 * type of an item is the index of the first provider that claims it.
 */
public class ProviderManager<T> {
    private final List<IViewProvider<T>> providers = new ArrayList<>();

    public void addProvider(IViewProvider<T> provider) {
        providers.add(provider);
    }

    /** Puts the provider at the given position, ahead of those after it. */
    public void addProvider(int index, IViewProvider<T> provider) {
        providers.add(Math.max(0, Math.min(index, providers.size())), provider);
    }

    public int getItemViewType(T item) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(item)) {
                return i;
            }
        }
        return -1;
    }

    public IViewProvider<T> getProvider(int viewType) {
        return providers.get(viewType);
    }
}
