package com.torrelio.data.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import melnelin.ConstructorMarker;
import melnelin.KotlinMetadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

@KotlinMetadata(data = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0 \u00142\u00020\u0001:\u0002\u0013\u0014B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0006\u0010\f\u001a\u00020\rJ\u0006\u0010\u000e\u001a\u00020\rJ\u0006\u0010\u000f\u001a\u00020\rJ\u0012\u0010\u0010\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120\u0011R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\t\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0015", strings = {"Lcom/torrelio/data/model/AdCampaignTracker;", "", "rawUri", "Landroid/net/Uri;", "trackerCreated", "", "(Landroid/net/Uri;J)V", "getTrackerCreated", "()J", "uri", "getUri", "()Landroid/net/Uri;", "isEmpty", "", "isSovcom", "isValid", "mapProcessingParams", "", "", "AdCampaignParam", "Companion", "common_release"})
public final class AdCampaignTracker {
    public static final AdCampaignTracker.Companion companion = new AdCampaignTracker.Companion(null);
    private static final String PROCESSING_EMPTY_VALUE = "";
    private static final long TRACKER_LIFE_TIME;
    private final Uri uri;
    private final long trackerCreated;

    static {
        TRACKER_LIFE_TIME = TimeUnit.DAYS.toMillis(31L);
    }

    public final Uri getUri() {
        return uri;
    }

    public final long getTrackerCreated() {
        return trackerCreated;
    }

    public final boolean isValid() {
        return System.currentTimeMillis() - trackerCreated < TRACKER_LIFE_TIME && !isEmpty();
    }

    public final boolean isEmpty() {
        String uri_ = uri.toString();
        Intrinsics.checkExpressionValueIsNotNull(uri_, "uri.toString()");
        return ((CharSequence) uri_).length() == 0;
    }

    public AdCampaignTracker(Uri rawUri, long trackerCreated) {
        Intrinsics.checkParameterIsNotNull(rawUri, "rawUri");
        this.trackerCreated = trackerCreated;
        uri = companion.filterAdCampaignTracker(rawUri);
    }

    // Bit 2 of the mask means the creation time was omitted and defaults to now.
    public AdCampaignTracker(Uri rawUri, long trackerCreated, int i, ConstructorMarker marker) {
        this(rawUri, (i & 2) != 0 ? System.currentTimeMillis() : trackerCreated);
    }

    public final Map<String, String> mapProcessingParams() {
        if (!isValid()) {
            return MapsKt.emptyMap();
        }
        AdCampaignTracker.AdCampaignParam[] params = AdCampaignTracker.AdCampaignParam.values();
        Collection destination = (Collection) new ArrayList(params.length);
        for (AdCampaignTracker.AdCampaignParam param : params) {
            String processingName = param.getProcessingName();
            String queryParameter = uri.getQueryParameter(param.getWebName());
            if (queryParameter == null) {
                queryParameter = PROCESSING_EMPTY_VALUE;
            }
            destination.add(TuplesKt.to(processingName, queryParameter));
        }
        return MapsKt.toMap((Iterable) (List) destination);
    }

    public final boolean isSovcom() {
        try {
            String queryParameter = this.uri.getQueryParameter(AdCampaignParam.SOVCOM.getWebName());
            return queryParameter != null ? Integer.parseInt(queryParameter) > 0 : false;
        } catch (Exception e) {
            return false;
        }
    }

    @KotlinMetadata(data = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\bH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", strings = {"Lcom/torrelio/data/model/AdCampaignTracker$Companion;", "", "()V", "PROCESSING_EMPTY_VALUE", "", "TRACKER_LIFE_TIME", "", "filterAdCampaignTracker", "Landroid/net/Uri;", "uri", "common_release"})
    public static final class Companion {
        private Companion() {
        }

        // Keeps only the known campaign parameters that are present in the given uri.
        private final Uri filterAdCampaignTracker(Uri uri) {
            AdCampaignTracker.AdCampaignParam[] params = AdCampaignTracker.AdCampaignParam.values();
            Collection destination = (Collection) new ArrayList(params.length);
            for (AdCampaignTracker.AdCampaignParam param : params) {
                destination.add(TuplesKt.to(param.getWebName(), uri.getQueryParameter(param.getWebName())));
            }
            List list = (List) destination;
            Iterable allPairs = (Iterable) list;
            Collection presentPairs = (Collection) new ArrayList();
            Iterator pairIterator = allPairs.iterator();
            while (pairIterator.hasNext()) {
                Object element = pairIterator.next();
                boolean hasValue = ((Pair) element).getSecond() != null;
                if (!hasValue) continue;
                presentPairs.add(element);
            }
            Iterable filteredPairs = (Iterable) (List) presentPairs;
            Uri.Builder builder = new Uri.Builder();
            Iterator iterator = filteredPairs.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                Pair it = (Pair) element;
                builder = builder.appendQueryParameter((String) it.component1(), (String) it.component2());
                Intrinsics.checkExpressionValueIsNotNull(builder, "builder.appendQueryParameter(webName, param)");
            }
            Uri filteredUri = builder.build();
            Intrinsics.checkExpressionValueIsNotNull(filteredUri, "AdCampaignParam.values()\u2026                 .build()");
            return filteredUri;
        }

        public /* synthetic */ Companion(ConstructorMarker marker) {
            this();
        }
    }

    @KotlinMetadata(data = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\u000e\n\u0002\b\f\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0017\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0007j\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\rj\u0002\b\u000e\u00a8\u0006\u000f", strings = {"Lcom/torrelio/data/model/AdCampaignTracker$AdCampaignParam;", "", "webName", "", "processingName", "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)V", "getProcessingName", "()Ljava/lang/String;", "getWebName", "SOURCE", "CAMPAIGN", "CHANNEL", "CONTENT", "MEDIUM", "SOVCOM", "common_release"})
    public static enum AdCampaignParam {
        SOURCE("utm_source", "campaign_source"),
        CAMPAIGN("utm_campaign", "campaign"),
        CHANNEL("utm_term", "campaign_term"),
        CONTENT("utm_content", "campaign_content"),
        MEDIUM("utm_medium", "campaign_medium"),
        SOVCOM("sovcom", "sovcom");
        
        private final String webName;
        private final String processingName;

        private AdCampaignParam(String webName, String processingName) {
            Intrinsics.checkParameterIsNotNull(webName, "webName");
            Intrinsics.checkParameterIsNotNull(processingName, "processingName");
            this.webName = webName;
            this.processingName = processingName;
        }

        public final String getWebName() {
            return this.webName;
        }

        public final String getProcessingName() {
            return this.processingName;
        }
    }

}
