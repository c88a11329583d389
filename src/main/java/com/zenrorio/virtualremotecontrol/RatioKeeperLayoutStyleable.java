/*
 * Attribute indexes into the RatioKeeperLayout array: index 0 is the width ratio and index 1 the
 * height ratio.
 */
package com.zenrorio.virtualremotecontrol;

public final class RatioKeeperLayoutStyleable {
    public static final int RatioKeeperLayout_heightRatio = 1;
    public static final int RatioKeeperLayout_widthRatio = 0;

    public static final int[] RatioKeeperLayout = {2130771968, 2130771969};

}
