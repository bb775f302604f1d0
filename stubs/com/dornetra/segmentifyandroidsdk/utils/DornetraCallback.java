// Stand-in for the Dornetra (Segmentify) SDK's result callback, written from this app's calls; not
// the vendor's SDK.
package com.dornetra.segmentifyandroidsdk.utils;

public interface DornetraCallback<T> {

    void onDataLoaded(T data);
}
