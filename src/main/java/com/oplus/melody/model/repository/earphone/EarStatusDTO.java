/*
 * Three status codes, one each for left, right and box, with checks that combine the two earbuds.
 * A fresh instance from the no-argument constructor reads as unknown everywhere.
 */
package com.oplus.melody.model.repository.earphone;

/**
 * Where each earbud is, as the earphones report it: {@link #STATUS_IN_BOX} in the box,
 * {@link #STATUS_IN_EAR} worn, {@link #STATUS_OUT_OF_EAR} out of the box but not worn (0 unknown).
 */
public class EarStatusDTO {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN_BOX = 1;
    public static final int STATUS_IN_EAR = 2;
    public static final int STATUS_OUT_OF_EAR = 3;

    private int leftStatus;
    private int rightStatus;
    private int boxStatus;

    public EarStatusDTO() {
    }

    public EarStatusDTO(int leftStatus, int rightStatus, int boxStatus) {
        this.leftStatus = leftStatus;
        this.rightStatus = rightStatus;
        this.boxStatus = boxStatus;
    }

    public int getLeftStatus() {
        return leftStatus;
    }

    public int getRightStatus() {
        return rightStatus;
    }

    public int getBoxStatus() {
        return boxStatus;
    }

    public boolean bothInEar() {
        return leftStatus == STATUS_IN_EAR && rightStatus == STATUS_IN_EAR;
    }

    /**
     * True when either earbud is worn: left 2 and right 3 gives true, while left 1 and right 0
     * gives false.
     */
    public boolean leastOneInEar() {
        return leftStatus == STATUS_IN_EAR || rightStatus == STATUS_IN_EAR;
    }

    /**
     * Also true when both are unknown (0, 0), so it does not mean the earbuds are known to be out.
     */
    public boolean bothNotInEar() {
        return !leastOneInEar();
    }

    /**
     * Ignores boxStatus, so it can be true whatever the box reports.
     */
    public boolean bothInBox() {
        return leftStatus == STATUS_IN_BOX && rightStatus == STATUS_IN_BOX;
    }

    @Override
    public String toString() {
        return "EarStatusDTO{left=" + leftStatus + ", right=" + rightStatus + ", box=" + boxStatus + '}';
    }
}
