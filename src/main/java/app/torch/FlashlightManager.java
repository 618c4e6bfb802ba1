package app.torch;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.tormerio.app.framework.HSApplication;

/**
 * The camera torch, through CameraManager's torch mode on the first camera that has a flash.
 */
public class FlashlightManager {
    private static final FlashlightManager INSTANCE = new FlashlightManager();
    private boolean on;

    public static FlashlightManager getInstance() {
        return INSTANCE;
    }

    public void turnOn() {
        setTorch(true);
    }

    public void turnOff() {
        setTorch(false);
    }

    public boolean isOn() {
        return on;
    }

    private void setTorch(boolean enabled) {
        CameraManager manager = (CameraManager) HSApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, enabled);
                    on = enabled;
                    return;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException ignored) {
            // No usable flash: the torch stays as it was.
        }
    }
}
