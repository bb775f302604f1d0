// Stand-in for the PayPal Magnes SDK's networking factory interface, written from this tree's use
// (MagnesNetworkingFactoryImpl); not the vendor's SDK.
package lib.android.paypal.com.magnessdk.network.base;

import lib.android.paypal.com.magnessdk.c.h.b;

public interface MagnesNetworkingFactory {

    MagnesNetworking createHttpClient(b method) throws Exception;
}
