package com.torrelio.ui.service.p2p;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.service.CommonPaymentActivity;

import melnelin.GroupIds;
import melnelin.KotlinMetadata;
import melnelin.PaymentNavigator;
import melnelin.R;

@KotlinMetadata(data = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0012\u0010\b\u001a\u00020\u00052\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016\u00a8\u0006\u000b", strings = {"Lcom/torrelio/ui/service/p2p/P2pServicesSelectorActivity;", "Lcom/torrelio/ui/service/CommonPaymentActivity;", "Landroid/view/View$OnClickListener;", "()V", "onClick", "", "v", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "common_release"})
public final class P2pServicesSelectorActivity
  extends CommonPaymentActivity
  implements View.OnClickListener
{
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_p2p_services_selector);
    View localView = findViewById(R.id.select_old);
    localView.setOnClickListener(this);
    findViewById(R.id.select_new).setOnClickListener(this);
  }
  
  @Override
  public void onClick(View paramView)
  {
    int id = paramView.getId();
    if (id == R.id.select_old)
    {
      ServiceTarget localServiceTarget = new ServiceTarget(GroupIds.P2P_OLD, 0L, GroupIds.P2P_PARENT);
      PaymentNavigator.startServicePayment(this, localServiceTarget, operation, favoriteId, null, getValuesBundle(), getIntent().getBundleExtra("additionalParams"));
    }
    else if (id == R.id.select_new)
    {
      ServiceTarget localServiceTarget = new ServiceTarget(GroupIds.P2P_NEW, 0L, GroupIds.P2P_PARENT);
      PaymentNavigator.startServicePayment(this, localServiceTarget, operation, favoriteId, null, getValuesBundle(), getIntent().getBundleExtra("additionalParams"));
    }
  }
}
