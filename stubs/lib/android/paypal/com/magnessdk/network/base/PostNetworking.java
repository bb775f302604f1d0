// Stand-in for the PayPal Magnes SDK's POST client, written from this tree's use
// (MagnesNetworkingFactoryImpl); not the vendor's SDK.
package lib.android.paypal.com.magnessdk.network.base;

public class PostNetworking implements MagnesNetworking {
}
