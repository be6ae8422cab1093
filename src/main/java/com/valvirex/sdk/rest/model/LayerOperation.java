/*
 * Adds a read flag to the welcome operation's fields, stored as its own database column. The
 * second constructor builds one from an OperationActivity by handing it to the WelcomeOperation
 * constructor.
 */
package com.valvirex.sdk.rest.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The layer operation shown over the home screen (only one stored); same fields as the welcome one, and whether it was read.
 */
@DatabaseTable
public class LayerOperation extends WelcomeOperation {
    private static final long serialVersionUID = -5226617290404478427L;

    public static final Creator<LayerOperation> CREATOR = SerializedParcelable.creator(LayerOperation.class);

    @DatabaseField
    private boolean hasRead;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public LayerOperation() {
    }

    public LayerOperation(OperationActivity op) {
        super(op);
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
