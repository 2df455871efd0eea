/*
 * Uses BinInfo.UNKNOWN instead of PENDING for the new-card BIN state.
 */
package com.torrelio.data.input;

import com.torrelio.data.model.BinInfo;

public class NewCardHome extends NewCard {

    @Override
    protected BinInfo getBinInfo() {
        return BinInfo.UNKNOWN;
    }
}
