/*
 * Maps a request method of type b to a networking client, building a new instance on every call.
 */
package lib.android.paypal.com.magnessdk.network.base;

import lib.android.paypal.com.magnessdk.c.h.b;
import lib.android.paypal.com.magnessdk.network.base.GetNetworking;
import lib.android.paypal.com.magnessdk.network.base.PostNetworking;

public final class MagnesNetworkingFactoryImpl implements MagnesNetworkingFactory{
    @Override
    public MagnesNetworking createHttpClient(b method) throws Exception {
        // A null method makes this switch throw NullPointerException.
        switch (method){
            case GET:return new GetNetworking();

            case POST:return new PostNetworking();

            // Any value other than GET or POST falls back to a POST client.
            default:return new PostNetworking();
        }
    }
}
