/*
 * Shape of the crop window; NONE draws no window and gives a zero-size crop box.
 */
package com.torrelio.ui.imagechooser;

public enum CropType {
    NONE,
    RECTANGLE,
    CIRCLE
}
