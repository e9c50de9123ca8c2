/*
 * Blinks the device flash in on/off cycles from a Runnable, through one shared instance. configure
 * stores the on and off durations in milliseconds, the repeat count and the camera mode read from
 * preferences. run then takes one of two paths: a MotorolaFlash object when the model string
 * contains "motorola", or otherwise turnOnTorch and turnOffTorch. Those use CameraManager torch
 * mode above SDK 23, and at SDK 23 and below they use legacy Camera objects opened by
 * openFrontCamera and openRearCamera. The flashOn flag stops on and off calls from repeating, and
 * the idle flag marks whether a run is in progress and lets other code stop it.
 */
package belterex.flashlight.calls.messages.listener;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import belterex.flashlight.calls.messages.ultis.MotorolaFlash;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

import java.io.IOException;
import java.util.List;

public class FlashManager implements Runnable {
    /**
     * Static, so each later getInstance or configure call replaces the context that turnOnTorch
     * and turnOffTorch use to look up CameraManager.
     */
    public static Context appContext;
    public Camera frontCamera;
    public Camera.Parameters frontParameters;
    public Camera rearCamera;
    public Camera.Parameters rearParameters;
    /**
     * True once this class has switched the flash on and not yet off. Most turn-on branches skip
     * work while it is set, and every turn-off branch skips work while it is clear.
     */
    public boolean flashOn;
    /**
     * True while no blink loop is active. run clears it on entry and sets it back at the end, and
     * setting it to true from outside ends the loop at the start of its next cycle.
     */
    public boolean idle;
    /**
     * Milliseconds the flash stays lit in each cycle, passed straight to SystemClock.sleep;
     * offDuration is the dark part of the same cycle.
     */
    public int onDuration;
    public int offDuration;
    /**
     * Number of on/off cycles run performs; 0 means keep cycling until idle is set to true.
     */
    public int repeatCount;
    public interface OnFlashFinishListener {
    }
    // 0 = front and rear camera, 1 = front camera only, 2 = rear camera only
    public static int mode;
    /**
     * Case-sensitive match on the model string, set in the constructor and again on every
     * configure call.
     */
    public static boolean isMotorola;
    /**
     * Created lazily by getInstance or configure, and returned by both from then on.
     */
    public static FlashManager instance;

    /**
     * The defaults give 500 ms on, 500 ms off and unlimited cycles until configure overrides them.
     */
    public FlashManager() {
        try {
            isMotorola = Build.MODEL.contains("motorola");
            flashOn = false;
            idle = true;
            onDuration = 500;
            offDuration = 500;
            repeatCount = 0;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the shared instance without touching durations, repeat count or mode; alarm_started
     * is only logged. Until configure has run, mode keeps the int default of 0, so both cameras
     * are used.
     */
    public static FlashManager getInstance(Context _appContext, String alarm_started) {
        Log.d("FlashFreeinstance", alarm_started);
        appContext = _appContext;
        if (instance == null) {
            instance = new FlashManager();
        }
        return instance;
    }

    public static FlashManager configure(Context _appContext, int onDuration, int offDuration, int repeatCount, String alarm_started) {
        Log.d("FlashFreeinstance", alarm_started);
        appContext = _appContext;
        if (instance == null) {
            instance = new FlashManager();
        }
        instance.onDuration = onDuration;
        instance.offDuration = offDuration;
        instance.repeatCount = repeatCount;

        // Re-read on each configure call from the "manager_flash" preference, falling back to 2,
        // the rear-only mode. Any value other than 0, 1 or 2 makes every turn-on and turn-off call
        // do nothing and makes run open no camera.
        mode= SharePreferenceUtils.getInstance(appContext).preferences.getInt("manager_flash", 2);
        isMotorola = Build.MODEL.contains("motorola");
        return instance;
    }

    /**
     * Only edits the Parameters object; the caller must pass it to setParameters for the change to
     * reach the camera. Torch mode is preferred over FLASH_MODE_ON. A camera with no flash modes,
     * or with neither of these, gets an IllegalStateException, which turnOnFlash catches as a
     * RuntimeException, so flashOn stays false.
     */
    public static void configFlashParameters(Camera.Parameters parameters) {
        Log.v("FlashlightService", "configFlashParameters");
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                throw new IllegalStateException();
            }
        } else {
            throw new IllegalStateException();
        }
    }

        /**
         * Releases any front camera held from before, then scans every camera index and opens each
         * front-facing one, keeping the last that opened. If none opened, getParameters throws a
         * NullPointerException that the outer catch swallows. frontCamera then stays null, and the
         * null checks in the flash methods skip the work that needs it.
         */
        public final void openFrontCamera() {
            try {
                if (frontCamera != null) {
                    try {
                        frontCamera.release();
                        frontCamera = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (frontCamera == null) {
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    int number = Camera.getNumberOfCameras();
                    for (int i = 0; i < number; i++) {
                        Camera.getCameraInfo(i, camInfo);

                        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            try {
                                frontCamera = Camera.open(i);
                            } catch (RuntimeException e) {
                                Log.e("ContentValues", "Camera failed to open: " + e.getLocalizedMessage());
                            }
                        }
                    }

                    frontParameters = frontCamera.getParameters();

                    try {
                        // Define a dummy texture view
                        frontCamera.setPreviewTexture(new SurfaceTexture(0));
                    } catch (IOException ignored) {
                    }
                    // Start the camera preview...
                    frontCamera.startPreview();

                }
            }catch (Exception e){

            }
        }

        /**
         * Camera.open() with no index opens the first back-facing camera and returns null when
         * there is none. The getParameters call that follows then throws, and the outer catch
         * leaves rearCamera null.
         */
        public final void openRearCamera( ) {
        try {
            if (rearCamera != null) {
                try {
                    rearCamera.release();
                    rearCamera = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (rearCamera == null) {
                rearCamera = Camera.open();
                rearParameters = rearCamera.getParameters();
                try {
                    // The unattached SurfaceTexture gives the legacy Camera a preview target, so
                    // startPreview can run without any visible surface.
                    rearCamera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException ignored) {
                }

                // Starts the camera preview.
                rearCamera.startPreview();

            }
        }catch (Exception e){

        }
    }


    /**
     * Legacy Camera path, reached through turnOnTorch at SDK 23 and below. It needs the cameras
     * and parameters that run opened for the current mode, and if one is missing the call does
     * nothing.
     */
    public final void turnOnFlash() {
        if(mode==0) {
            // The single & operators bind tighter than &&, so this reads as !flashOn && (all four
            // not null). If the rear camera throws after the front parameters were applied,
            // flashOn stays false.
            if (!flashOn && frontCamera != null & rearCamera != null & frontParameters != null & rearParameters != null) {
                try {
                    // Turns on front fashlight.
                    configFlashParameters(frontParameters);
                    frontCamera.setParameters(frontParameters);
                    frontCamera.startPreview();
                    // Turns on rear flashlight.
                    configFlashParameters(rearParameters);
                    rearCamera.setParameters(rearParameters);
                    rearCamera.startPreview();

                    flashOn = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }else if(mode==1){
            if (!flashOn && frontCamera != null & frontParameters!=null) {
                try {
                    // Turns on front fashlight.
                    configFlashParameters(frontParameters);
                    frontCamera.setParameters(frontParameters);
                    frontCamera.startPreview();

                    flashOn = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }else if(mode==2){
            // Unlike the other two modes, this branch does not test flashOn, so a repeat call
            // applies the rear parameters again.
            if (rearCamera != null & rearParameters!=null) {
                try {
                    // Turns on rear flashlight.
                    configFlashParameters(rearParameters);
                    rearCamera.setParameters(rearParameters);
                    rearCamera.startPreview();
                    flashOn = true;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }



    }


    /**
     * On SDK above 23, lights the flash through CameraManager.setTorchMode without opening a
     * camera. Camera ID index 0 is used as rear and index 1 as front, matching the mode values.
     * With only one camera, index 1 throws ArrayIndexOutOfBoundsException: in mode 1 the outer
     * catch swallows it before flashOn is set; in mode 0 it is caught beside the call.
     */
    public final void turnOnTorch() {
        try {
            // At SDK 23 and below, control passes to turnOnFlash, which depends on cameras that
            // run opened beforehand.
            if (Build.VERSION.SDK_INT > 23) {
                if (mode == 0) {
                    if (!flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[0], true);
                        } catch (android.hardware.camera2.CameraAccessException e) {

                            e.printStackTrace();
                        }
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[1], true);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        // Set even if either setTorchMode threw, so turnOffTorch still tries to
                        // switch both off.
                        flashOn = true;
                    }
                } else if (mode == 1) {
                    if (!flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[1], true);
                        } catch (android.hardware.camera2.CameraAccessException e) {

                            e.printStackTrace();
                        }
                        flashOn = true;
                    }
                } else if (mode == 2) {
                    if (!flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[0], true);
                        } catch (android.hardware.camera2.CameraAccessException e) {

                            e.printStackTrace();
                        }
                        flashOn = true;
                    }
                }
            } else {
                turnOnFlash();

            }
        }catch (Exception e){

        }

    }


    /**
     * Mirrors turnOnTorch: it acts only while flashOn is set, clears it afterwards and uses the
     * same camera ID index per mode. At SDK 23 and below it hands off to turnOffFlash.
     */
    public final void turnOffTorch() {
        try {
            if (Build.VERSION.SDK_INT > 23) {
                if (mode == 0) {
                    if (flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[0], false);

                        } catch (android.hardware.camera2.CameraAccessException e) {
                            e.printStackTrace();

                        }
                        // Catches any Exception, unlike the call above. On a device with a single
                        // camera ID, the failed index 1 lookup is logged here, and the method
                        // still reaches the flashOn reset.
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[1], false);

                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        flashOn = false;
                    }
                } else if (mode == 1) {
                    if (flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[1], false);

                        } catch (android.hardware.camera2.CameraAccessException e) {
                            e.printStackTrace();

                        }
                        flashOn = false;
                    }
                } else if (mode == 2) {
                    if (flashOn) {
                        try {
                            ((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(((CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList()[0], false);

                        } catch (android.hardware.camera2.CameraAccessException e) {
                            e.printStackTrace();

                        }
                        flashOn = false;
                    }
                }
            } else {
                turnOffFlash();

            }
        }catch (Exception e){

        }


    }

    /**
     * Sets FLASH_MODE_OFF on the same Parameters objects that configFlashParameters switched to
     * torch, so on and off share one object per camera.
     */
    public final void turnOffFlash() {
        if(mode==0) {
            if (flashOn && frontCamera != null & rearCamera != null & frontParameters != null & rearParameters != null) {
                try {
                    frontParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    frontCamera.setParameters(frontParameters);
                    frontCamera.startPreview();
                    rearParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    rearCamera.setParameters(rearParameters);
                    rearCamera.startPreview();
                    flashOn = false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }else if(mode==1){
            if (flashOn && frontCamera != null & frontParameters!=null) {
                try {
                    frontParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    frontCamera.setParameters(frontParameters);
                    frontCamera.startPreview();
                    flashOn = false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }else if(mode==2){
            if (flashOn && rearCamera != null & rearParameters!=null) {
                try {
                    rearParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    rearCamera.setParameters(rearParameters);
                    rearCamera.startPreview();
                    flashOn = false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public final void run() {
        try {
            // A run that starts while another is flashing finds idle false and returns without
            // doing anything.
            if (idle) {
                idle = false;

                if (isMotorola) {
                    MotorolaFlash flash = new MotorolaFlash();
                    // Cycles until idle turns true. idle is checked only at the top of each cycle,
                    // so with 500 ms on and 500 ms off a stop can take up to about a second to
                    // take effect.
                    if (repeatCount == 0) {
                        while (!idle) {
                            try {
                                flash.setFlash(true);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            SystemClock.sleep(onDuration);
                            try {
                                flash.setFlash(false);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            SystemClock.sleep(offDuration);
                        }
                    } else {
                        // Each pass is one on/off cycle; with repeatCount 3 and 500 ms each way,
                        // the loop runs about 3 seconds.
                        for (int i = 0; i < repeatCount; i++) {
                            if (!idle) {
                                try {
                                    flash.setFlash(true);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                SystemClock.sleep(onDuration);
                                try {
                                    flash.setFlash(false);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                SystemClock.sleep(offDuration);
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    // Legacy cameras are opened only at SDK 23 and below, where turnOnTorch falls
                    // back to the Camera API; above that the torch calls need no open camera.
                    if (Build.VERSION.SDK_INT <= 23) {

                        if(mode == 0){
                            openFrontCamera();
                            openRearCamera();
                        }
                        if(mode == 1){
                            openFrontCamera();
                        }
                        if(mode == 2){
                            openRearCamera();
                        }
                    }
                    // Uses the same cycle timing as the Motorola loop, but each step goes through
                    // turnOnTorch and turnOffTorch, so the SDK check and the current mode apply on
                    // every cycle.
                    if (repeatCount == 0) {
                        while (!idle) {
                            turnOnTorch();
                            SystemClock.sleep(onDuration);
                            turnOffTorch();
                            SystemClock.sleep(offDuration);
                        }
                    } else {
                        for (int i = 0; i < repeatCount; i++) {
                            if (!idle) {
                                turnOnTorch();
                                SystemClock.sleep(onDuration);
                                turnOffTorch();
                                SystemClock.sleep(offDuration);
                            } else {
                                break;
                            }
                        }
                    }
                    // Ensures the flash ends off before the cameras are released; turnOffTorch
                    // returns early if flashOn is already false.
                    turnOffTorch();

                    // Stopping the preview and releasing the camera frees it for other apps. The
                    // fields are nulled so the next run reopens the cameras from scratch.
                    if (frontCamera != null) {
                        try {
                            frontCamera.stopPreview();
                        } catch (RuntimeException e) {
                        }

                        try {
                            frontCamera.release();
                            frontCamera = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (rearCamera != null) {
                        try {
                            rearCamera.stopPreview();
                        } catch (RuntimeException e) {
                            // ignore
                        }

                        try {
                            rearCamera.release();
                            rearCamera = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }





                }
                // Reset on the normal path so that a later run can start again.
                idle = true;
            }
        }catch (Exception e){

        }

    }
}
