// Stand-in for the PayPal Magnes SDK's GET client, written from this tree's use
// (MagnesNetworkingFactoryImpl); not the vendor's SDK.
package lib.android.paypal.com.magnessdk.network.base;

public class GetNetworking implements MagnesNetworking {
}
