package com.sylara.finance.camera;

/**
 * Values shared by the camera implementations: facing and flash codes as CameraView takes them,
 * and the aspect ratio used when none is set.
 */
interface CameraConstants {

    AspectRatio defaultAspectRatio = AspectRatio.of(4, 3);

    int FACING_BACK = 0;
    int FACING_FRONT = 1;

    int FLASH_OFF = 0;
    int FLASH_ON = 1;
    int FLASH_TORCH = 2;
    int FLASH_AUTO = 3;
    int FLASH_RED_EYE = 4;
}
