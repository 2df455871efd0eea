package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import melnelin.HalvaMerchant;
import melnelin.ImageUtils;
import com.torrelio.MelneLinApplication;
import melnelin.KotlinMetadata;
import com.bumptech.glide.Glide;
import melnelin.R;

@KotlinMetadata(data = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0005\u0018\u00002\u00020\u0001:\u0001&B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0013H\u0002J\u0014\u0010 \u001a\u00020\u001c2\f\u0010!\u001a\b\u0012\u0004\u0012\u00020\u001e0\"J\u000e\u0010#\u001a\u00020\u001c2\u0006\u0010$\u001a\u00020\bJ\b\u0010%\u001a\u00020\u001cH\u0002R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u0011\u0010\r\u001a\u00020\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\"\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0018\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u0014\u0010\u0019\u001a\u00020\u000eX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0010\u00a8\u0006'", strings = {"Lcom/torrelio/ui/widgets/HalvaMerchantsView;",
        "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "attributeSet",
        "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "clickListener",
        "Lcom/torrelio/ui/widgets/HalvaMerchantsView$OnMerchantClickListener;", "getClickListener",
        "()Lcom/torrelio/ui/widgets/HalvaMerchantsView$OnMerchantClickListener;", "setClickListener",
        "(Lcom/torrelio/ui/widgets/HalvaMerchantsView$OnMerchantClickListener;)V", "iconSize", "", "getIconSize", "()I",
        "iconsViews", "", "Landroid/widget/ImageView;", "getIconsViews", "()[Landroid/widget/ImageView;",
        "setIconsViews", "([Landroid/widget/ImageView;)V", "[Landroid/widget/ImageView;", "xxhdpiSize", "getXxhdpiSize",
        "bindMerchant", "", "merchant", "Lcom/torrelio/data/model/halvamerchants/HalvaMerchant;", "iconView",
        "setMerchants", "merchants", "", "setOnMerchantClickListener", "listener", "setupIcons",
        "OnMerchantClickListener", "common_release"})
public final class HalvaMerchantsView extends LinearLayout {
    public HalvaMerchantsView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.view_halva_merchants, (ViewGroup) this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Failures while looking up the icon views are ignored
        try {
            setupIcons();
        } catch (Exception e) {
        }
    }

    private HalvaMerchantsView.OnMerchantClickListener clickListener;
    private android.widget.ImageView[] iconsViews = new ImageView[0];
    private final int iconSize = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.halva_merchant_size);
    private final int xxhdpiSize = 180;
    
    public final android.widget.ImageView[] getIconsViews() {
        return iconsViews;
    }
    
    public final void setIconsViews(android.widget.ImageView[] iconsViews) {
        this.iconsViews = iconsViews;
    }
    
    public final int getIconSize() {
        return iconSize;
    }
    
    public final int getXxhdpiSize() {
        return xxhdpiSize;
    }
    
    public final com.torrelio.ui.widgets.HalvaMerchantsView.OnMerchantClickListener getClickListener() {
        return clickListener;
    }
    
    public final void setClickListener(com.torrelio.ui.widgets.HalvaMerchantsView.OnMerchantClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    private final void setupIcons() {
        ImageView[] views = new ImageView[8];
        views[0] = (ImageView) findViewById(R.id.icon_0);
        views[1] = (ImageView) findViewById(R.id.icon_1);
        views[2] = (ImageView) findViewById(R.id.icon_2);
        views[3] = (ImageView) findViewById(R.id.icon_3);
        views[4] = (ImageView) findViewById(R.id.icon_4);
        views[5] = (ImageView) findViewById(R.id.icon_5);
        views[6] = (ImageView) findViewById(R.id.icon_6);
        views[7] = (ImageView) findViewById(R.id.icon_7);
        iconsViews = views;
        // Placeholder icons for the layout preview
        if (isInEditMode()) {
            for (ImageView view : iconsViews) {
                view.setImageResource(R.drawable.srv_2kom);
            }
        }
    }
    
    public final void setMerchants(java.util.List<? extends HalvaMerchant> merchants) {
        int i = 0;
        for (ImageView view : iconsViews) {
            if (i < merchants.size()) {
                view.setVisibility(View.VISIBLE);
                bindMerchant(merchants.get(i), view);
            } else {
                view.setVisibility(View.GONE);
            }
            i++;
        }
    }
    
    public final void setOnMerchantClickListener(com.torrelio.ui.widgets.HalvaMerchantsView.OnMerchantClickListener listener) {
        clickListener = listener;
    }
    
    private final void bindMerchant(final HalvaMerchant merchant, android.widget.ImageView iconView) {
        String url = ImageUtils.addSizeParams(merchant.getIconUrl(), xxhdpiSize, xxhdpiSize);
        Glide.with(getContext()).load(url).asBitmap().centerCrop().dontAnimate()
                .override(iconSize, iconSize).into(iconView);
        if (merchant.isClickable()) {
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnMerchantClickListener listener = HalvaMerchantsView.this.getClickListener();
                    if (listener != null) {
                        listener.onMerchantClicked(merchant);
                    }
                }
            });
        } else {
            iconView.setOnClickListener(null);
        }
    }
    
    @KotlinMetadata(data = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", strings = {"Lcom/torrelio/ui/widgets/HalvaMerchantsView$OnMerchantClickListener;",
            "", "onMerchantClicked", "", "merchant", "Lcom/torrelio/data/model/halvamerchants/HalvaMerchant;",
            "common_release"})
    public static abstract interface OnMerchantClickListener {
        
        public abstract void onMerchantClicked(HalvaMerchant merchant);
    }
}
