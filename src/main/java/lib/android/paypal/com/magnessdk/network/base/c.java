/*
 * Abstract runnable request whose b() enqueues this instance on the RequestQueue2 singleton; a, c
 * and d do nothing unless a subclass overrides them.
 */
package lib.android.paypal.com.magnessdk.network.base;

import lib.android.paypal.com.magnessdk.network.base.RequestQueue2;

public abstract class c implements Runnable {
    public String a_5 = "****MagnesRequest****";

    public void a(){}

    /*
     * 放到队列,等待执行
     */
    public void b(){
        RequestQueue2.getInstance().add(this);
    }

    public void c(){}

    public void d(){}
}
