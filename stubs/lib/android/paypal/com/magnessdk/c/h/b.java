// Stand-in for the PayPal Magnes SDK's HTTP method type (lib.android.paypal.com.magnessdk.c.h.b),
// written from this tree's use; not the vendor's SDK.
package lib.android.paypal.com.magnessdk.c.h;

public enum b {
    GET,
    POST
}
