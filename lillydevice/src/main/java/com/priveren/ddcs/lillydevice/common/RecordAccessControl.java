package com.priveren.ddcs.lillydevice.common;

/**
 * A record access control point response. Only a number-of-stored-records response carries a
 * count; any other response reports -1.
 */
public class RecordAccessControl {
    private final int numberOfStoredRecords;

    public RecordAccessControl(int numberOfStoredRecords) {
        this.numberOfStoredRecords = numberOfStoredRecords;
    }

    public int getNumberOfStoredRecords() {
        return numberOfStoredRecords;
    }
}
