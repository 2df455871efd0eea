package com.torrelio.ui.mdm;

/**
 * Declaration order sets the step order that back navigation uses.
 */
public enum MdmActivationActivity$Step {
    SmsPin,
    CardPin
}
