package com.torrelio.ui.service.p2p_new;

import android.os.Bundle;
import android.view.View;

import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.LocalizationManager;
import melnelin.KotlinMetadata;
import melnelin.R;

@KotlinMetadata(data = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\t", strings = {"Lcom/torrelio/ui/service/p2p_new/P2pLowestCommissionActivity;", "Lcom/torrelio/ui/common/MelneLinSlidingActivity;", "()V", "onCreateAfterInit", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateBeforeCheckInit", "", "common_release"})
public final class P2pLowestCommissionActivity
  extends MelneLinSlidingActivity
{
  @Override
  protected boolean onCreateBeforeCheckInit(Bundle paramBundle)
  {
    boolean bool = super.onCreateBeforeCheckInit(paramBundle);
    setContentView(R.layout.activity_p2p_lowest_commission);
    findViewById(R.id.action).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View paramAnonymousView)
      {
        P2pLowestCommissionActivity.this.onBackPressed();
      }
    });
    return bool;
  }
  
  @Override
  protected void onCreateAfterInit(Bundle paramBundle)
  {
    super.onCreateAfterInit(paramBundle);
    setupActionBarWithIconBack(LocalizationManager.getInstance().getTextForResource(R.string.NewP2P_up_CardScreen_NameScreen));
  }
}
