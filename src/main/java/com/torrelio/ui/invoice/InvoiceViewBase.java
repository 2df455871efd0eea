/*
 * Holds the photo views and bitmap shared by the invoice edit and view activities. setPhoto
 * switches between the "no photo, offer to add" state and the "photo shown, offer to delete" state
 * and puts the bitmap into photoContainer. loadAvatar fills contact images through the
 * application's avatar helper. Subclasses fill the view fields in their own setup before calling
 * setPhoto.
 */
package com.torrelio.ui.invoice;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.ContactUtils2;
import melnelin.UiUtils;

public class InvoiceViewBase extends MelneLinSlidingActivity {

    protected View photoBorder;
    public View photoLayout;
    public ImageView photoContainer;
    public Bitmap photo;
    public View deletePhotoButton;
    public View photoButton;

    // Hides the photo and offers to add one
    private void needsRelogin() {
        UiUtils.setVisible(deletePhotoButton, false);
        UiUtils.setVisible(photoButton, true);
        UiUtils.setVisible(photoLayout, false);
    }

    // Shows the photo and offers to delete it
    private void initPullToRefresh() {
        UiUtils.setVisible(deletePhotoButton, true);
        UiUtils.setVisible(photoButton, false);
        UiUtils.setVisible(photoLayout, true);
    }

    protected void setPhoto(Bitmap photo) {
        // A null bitmap hides the photo but leaves the photo field holding any earlier bitmap.
        if (photo == null) {
            needsRelogin();
            return;
        }

        initPullToRefresh();
        // The buttons are switched before this check. The bitmap is stored and displayed only when
        // both photo views were found.
        if ((photoBorder == null) || (photoContainer == null)) {
            return;
        }

        this.photo = photo;

        photoContainer.setImageBitmap(this.photo);
    }

    protected void loadAvatar(ImageView imageView, String imagePath) {
        ContactUtils2.loadAvatar(imageView, imagePath, MelneLinApplication.getAvatarCreationHelper());
    }
}
