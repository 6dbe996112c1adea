/*
 * Stand-in for the phone's SMS service ("isms"), which Robolectric, the app's host here, does not
 * register at SDK 35, so that SmsManager.divideMessage runs. It answers every call with a default
 * value; Robolectric's own ShadowSmsManager records what the app sends.
 */
package host;

import android.os.Binder;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowServiceManager;

public class SmsServiceStandIn {

    public static void install() {
        final Binder binder = new Binder();
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    } else if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }
}
