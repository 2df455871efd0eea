/*
 * Computes and renders the state of one favorite widget from the extras set by
 * FavoriteAppWidget.requestUpdate. A missing widget id does nothing, a missing favorite id renders
 * the default state, and a phone that differs from the current login renders the unknown state.
 * Otherwise it loads the favorite and its service from the database and renders the blocked state
 * when the service is absent or has category 0. If not blocked, it picks an icon in this order:
 * service icon URL, preset icon, category picture URL, then a group image resource. SQL errors are
 * logged and reported, and the widget is not rendered then.
 */
package com.torrelio.appwidgets.favorite;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.UserPaymentInfo;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import melnelin.DatabaseUtils2;
import melnelin.ErrorReporter;
import melnelin.FavoritePaymentUtils;
import melnelin.FavoriteWidgetState;
import melnelin.ServiceGroup;
import melnelin.MelneLinLog;

public class FavoriteAppWidgetUpdateService extends IntentService {
  private static final String logTag = FavoriteAppWidgetUpdateService.class.getSimpleName();

  public static final String EXTRA_WIDGET_ID = "EXTRA_WIDGET_ID";

  public static final String EXTRA_FAVORITE_ID = "EXTRA_FAVORITE_ID";

  public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";


  public FavoriteAppWidgetUpdateService() {
    super("FavoriteWidgetsUpdateService");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    // -1 is the default for both missing ids, matching the -1 that FavoriteAppWidget skips.
    int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
    long favoriteId = intent.getLongExtra(EXTRA_FAVORITE_ID, -1);
    String phone = intent.getStringExtra(EXTRA_PHONE_NUMBER);

    if (widgetId == -1) {
      //nichego ne delaem;
    } else if (favoriteId == -1) {
      FavoriteAppWidget.renderWidget(this, widgetId, FavoriteWidgetState.defaultState);

    } else if (!TextUtils.equals(
      MelneLinApplication.getPreferencesManager().getPhoneNumber(),
      phone)) {
      //vosstanovitelnaya situaciya, posle logoffa/logona v drugom akkaunte
      FavoriteAppWidget.renderWidget(this, widgetId, FavoriteWidgetState.unknownState);
    } else {
      try {
        FavoriteWidgetState widgetState = new FavoriteWidgetState();
        widgetState.favoriteId = favoriteId;

        // A null result means the favorite no longer exists, so the widget falls back to the
        // default state.
        UserPayment favorite = DatabaseUtils2.loadFirstByField(
          UserPayment.class, favoriteId, "id");

        if (favorite == null) {
          FavoriteAppWidget.renderWidget(this, widgetId, FavoriteWidgetState.defaultState);
          return;
        }

        widgetState.statusText = FavoritePaymentUtils.getDisplayName(new UserPaymentInfo(favorite));

        int iconRes;
        Bitmap bitmap;
        String iconUrl;
        Service service = DatabaseUtils2.loadById(Service.class, favorite.serviceId);
        // A category of 0 is treated the same as a missing service.
        if (service == null || service.cat == 0) {
          FavoriteAppWidget.renderWidget(this, widgetId, FavoriteWidgetState.blockedState);
          return;
        }
        ServiceInfo serviceInfo = new ServiceInfo(service);

        // The remote service icon is tried first. A failed or timed-out load returns null and
        // falls through to the preset icons.
        if (!TextUtils.isEmpty(serviceInfo.getIconUrl())) {
          bitmap = loadBitmap(serviceInfo.getIconUrl());
          if (bitmap != null) {
            widgetState.icon = bitmap;
            FavoriteAppWidget.renderWidget(this, widgetId, widgetState);
            return;
          }
        }

        iconRes = PresetIconManager.getPresetIcon(serviceInfo, PresetIconType.FAVORITE);
        // 0 means no preset icon exists for this service.
        if (iconRes != 0) {
          widgetState.iconRes = iconRes;
        } else {

          // The category is looked up by the group id of the service target and may be null, which
          // leaves no URL to try.
          ServicesCategory category = DatabaseUtils2.loadFirstByField(
            ServicesCategory.class, serviceInfo.getTarget().getGroupId(), "id");
          iconUrl = category != null ? category.picUrl : null;
          if (!TextUtils.isEmpty(iconUrl)) {
            // The category URL is passed through ServiceGroup.sanitize before loading.
            String picUrlSanitized = ServiceGroup.sanitize(iconUrl);
            bitmap = loadBitmap(picUrlSanitized);
            if (bitmap != null) {
              widgetState.icon = bitmap;
              FavoriteAppWidget.renderWidget(this, widgetId, widgetState);
              return;
            }
          }
          // The group icon key comes from the target group id. When it is empty, the category's
          // pic name is used, or null if there is no category.
          String groupImageResKey = ServiceGroup.iconNameFor(
            new GroupTarget(serviceInfo.getTarget().getGroupId(), false));
          ServiceGroupImages groupImages;
          if (TextUtils.isEmpty(groupImageResKey)) {
            groupImages = getGroupImages(category != null ? category.pic : null);
          } else {
            groupImages = getGroupImages(groupImageResKey);
          }
          widgetState.iconRes = groupImages.getIcon();
        }
        // Reached with a preset or group resource icon, with no bitmap set.
        FavoriteAppWidget.renderWidget(this, widgetId, widgetState);
      } catch (SQLException e) {
        MelneLinLog.logError(logTag, "Exception in onHandleIntent", e);
        if (!MelneLinApplication.isDevBuild()) {
          ErrorReporter.report(e);
        }
      }
    }
  }

  private Bitmap loadBitmap(String url) {
    Bitmap bitmap;
    // get blocks this worker thread for up to 5 seconds. A timeout or any load error is caught
    // below and turned into null.
    try {
      // Integer.MIN_VALUE requests the image at its original size
      bitmap = Glide.with(this).load(url)
        .asBitmap()
        .dontTransform()
        .dontAnimate()
        .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
        .get(5, TimeUnit.SECONDS);
    } catch (Exception e) {
      MelneLinLog.logError(logTag, "Exception in onHandleIntent", e);
      if (!MelneLinApplication.isDevBuild()) {
        ErrorReporter.report(e);
      }
      // Callers treat null as "try the next icon source".
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Maps a picture name to group images through ServiceGroupImages.safeValueOf.
   */
  private ServiceGroupImages getGroupImages(final String pic) {
    return ServiceGroupImages.safeValueOf(pic);
  }
}
