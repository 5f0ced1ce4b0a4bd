package com.lanrivel.player.vrlib;

/**
 * These are plain int codes, and the three groups use separate ranges (1-2, 101-102, 201-209) so a
 * value from one group cannot be read as another.
 */
public class EvoVRStatus {

    /**
     * VR interactive mode: motion mode.
     */
    public static final int EVO_INTERACTIVE_MODE_MOTION = 1;
    /**
     * VR interactive mode: touch mode.
     */
    public static final int EVO_INTERACTIVE_MODE_TOUCH = 2;

    /**
     * VR projection mode: sphere mode.
     */
    public static final int EVO_PROJECTION_MODE_SPHERE = 201;
    /**
     * VR projection mode: plane mode.
     */
    public static final int EVO_PROJECTION_MODE_PLANE_FULL = 209;

    /**
     * VR display mode: normal mode.
     */
    public static final int EVO_DISPLAY_MODE_NORMAL = 101;
    /**
     * VR display mode: glass mode.
     */
    public static final int EVO_DISPLAY_MODE_GLASS = 102;
}
