// Stand-in for Adyen Checkout's action component provider (not the vendor's library).
// Components live in the owner's ViewModelStore, so a new store gives new components.
package com.adyen.checkout.components;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ActionComponentProvider<ComponentT extends BaseActionComponent<ConfigurationT>, ConfigurationT> {

    public interface Creator<ComponentT, ConfigurationT> {
        ComponentT create(Application application, ConfigurationT configuration);
    }

    private final Class<ComponentT> componentClass;
    private final Creator<ComponentT, ConfigurationT> creator;

    public ActionComponentProvider(Class<ComponentT> componentClass, Creator<ComponentT, ConfigurationT> creator) {
        this.componentClass = componentClass;
        this.creator = creator;
    }

    public ComponentT get(ViewModelStoreOwner owner, final Application application,
                          final ConfigurationT configuration) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return modelClass.cast(creator.create(application, configuration));
            }
        };
        return new ViewModelProvider(owner, factory).get(componentClass);
    }
}
