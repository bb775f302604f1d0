// Stand-in base for Adyen Checkout's action components (not the vendor's library).
// A ViewModel that hands results and errors to the app through LiveData.
package com.adyen.checkout.components;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.CheckoutException;

import org.json.JSONObject;

public abstract class BaseActionComponent<ConfigurationT> extends AndroidViewModel {

    private final MutableLiveData<ActionComponentData> resultLiveData = new MutableLiveData<>();
    private final MutableLiveData<ComponentError> errorLiveData = new MutableLiveData<>();
    protected final ConfigurationT configuration;

    protected BaseActionComponent(Application application, ConfigurationT configuration) {
        super(application);
        this.configuration = configuration;
    }

    public abstract void handleAction(Activity activity, Action action);

    public void observe(LifecycleOwner lifecycleOwner, Observer<ActionComponentData> observer) {
        resultLiveData.observe(lifecycleOwner, observer);
    }

    public void removeObserver(Observer<ActionComponentData> observer) {
        resultLiveData.removeObserver(observer);
    }

    public void observeErrors(LifecycleOwner lifecycleOwner, Observer<ComponentError> observer) {
        errorLiveData.observe(lifecycleOwner, observer);
    }

    public void removeErrorObserver(Observer<ComponentError> observer) {
        errorLiveData.removeObserver(observer);
    }

    protected void notifyDetails(JSONObject details) {
        resultLiveData.setValue(new ActionComponentData(details));
    }

    protected void notifyException(CheckoutException exception) {
        errorLiveData.setValue(new ComponentError(exception));
    }
}
