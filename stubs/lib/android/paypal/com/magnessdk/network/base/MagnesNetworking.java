// Stand-in for the PayPal Magnes SDK's networking client type, written from this tree's use; not
// the vendor's SDK. The tree only creates clients and calls nothing on them.
package lib.android.paypal.com.magnessdk.network.base;

public interface MagnesNetworking {
}
