/*
 * Turns the flash on or off by reflection. The first call looks up the "hardware" binder through
 * ServiceManager and wraps it with IHardwareService.Stub.asInterface. It then keeps that proxy and
 * its setFlashlightEnabled method in fields, and every call invokes the kept method with the
 * requested state.
 */
package belterex.flashlight.calls.messages.ultis;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Flash for Motorola models, driven through the platform's hardware service, which those models
 * expose with a setFlashlightEnabled call. Any failure is thrown to the caller.
 */
public class MotorolaFlash {
    private Object hardwareService;
    private Method setFlashlightEnabled;

    public void setFlash(boolean on) throws Exception {
        if (hardwareService == null) {
            Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
            IBinder binder = (IBinder) getService.invoke(null, "hardware");
            Class<?> stub = Class.forName("android.os.IHardwareService$Stub");
            hardwareService = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            setFlashlightEnabled = hardwareService.getClass().getMethod("setFlashlightEnabled", boolean.class);
        }
        setFlashlightEnabled.invoke(hardwareService, on);
    }
}
