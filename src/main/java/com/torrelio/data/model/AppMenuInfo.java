package com.torrelio.data.model;

import com.torrelio.gcm.PushActivityType;

import melnelin.ConstructorMarker;
import melnelin.KotlinMetadata;
import melnelin.Ordered;
import kotlin.jvm.internal.Intrinsics;
import melnelin.PushData;

@KotlinMetadata(data = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0013\n\u0002\u0010\u000b\n\0\n\u0002\u0010\0\n\u0002\b\u0007\b\u0086\b\u0018\0 &2\u00020\u0001:\u0002&'B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\t\u0010\u0018\u001a\u00020\u0003H\u00c6\u0003J\t\u0010\u0019\u001a\u00020\u0005H\u00c6\u0003J\t\u0010\u001a\u001a\u00020\u0007H\u00c2\u0003J\t\u0010\u001b\u001a\u00020\tH\u00c6\u0003J\t\u0010\u001c\u001a\u00020\u000bH\u00c6\u0003J;\u0010\u001d\u001a\u00020\u00002\b\b\u0002\u0010\u0002\u001a\u00020\u00032\b\b\u0002\u0010\u0004\u001a\u00020\u00052\b\b\u0002\u0010\u0006\u001a\u00020\u00072\b\b\u0002\u0010\b\u001a\u00020\t2\b\b\u0002\u0010\n\u001a\u00020\u000bH\u00c6\u0001J\u0013\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010!H\u00d6\u0003J\b\u0010\"\u001a\u00020\u0007H\u0016J\t\u0010#\u001a\u00020\u0007H\u00d6\u0001J\u0006\u0010$\u001a\u00020\u001fJ\t\u0010%\u001a\u00020\tH\u00d6\u0001R\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u000f\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\n\u001a\u00020\u000b\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017\u00a8\u0006(", strings = {"Lcom/torrelio/data/model/AppMenuInfo;", "Lcom/torrelio/data/dto/Ordered;", "type", "Lcom/torrelio/data/model/AppMenuInfo$Type;", "name", "Lcom/torrelio/data/model/LocalizedMessage;", "order", "", "iconName", "", "pushData", "Lcom/torrelio/gcm/PushData;", "(Lcom/torrelio/data/model/AppMenuInfo$Type;Lcom/torrelio/data/model/LocalizedMessage;ILjava/lang/String;Lcom/torrelio/gcm/PushData;)V", "getIconName", "()Ljava/lang/String;", "id", "getId", "()I", "getName", "()Lcom/torrelio/data/model/LocalizedMessage;", "getPushData", "()Lcom/torrelio/gcm/PushData;", "getType", "()Lcom/torrelio/data/model/AppMenuInfo$Type;", "component1", "component2", "component3", "component4", "component5", "copy", "equals", "", "other", "", "getOrder", "hashCode", "isCorrect", "toString", "Companion", "Type", "common_release"})
public final /* data */ class AppMenuInfo
implements Ordered {
    private final PushData pushData;
    private final LocalizedMessage name;
    private final String iconName;
    private final int nameHash;
    private final Type type;
    private final int order;
    private static final AppMenuInfo DEV;
    public static final Companion companion;

    public static final AppMenuInfo getDEV() {
        return DEV;
    }

    public final Type getType() {
        return this.type;
    }

    public final LocalizedMessage getName() {
        return this.name;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    public final String getIconName() {
        return this.iconName;
    }

    public final PushData getPushData() {
        return this.pushData;
    }

    public final int getNameHash() {
        return this.nameHash;
    }

    public final boolean isCorrect() {
        return this.type == Type.TITLE || this.pushData.getActivityType() != PushActivityType.UNKNOWN || Intrinsics.areEqual((Object)this.iconName, (Object)"dev");
    }

    public AppMenuInfo(Type type, LocalizedMessage name, int order, String iconName, PushData pushData) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(iconName, "iconName");
        Intrinsics.checkParameterIsNotNull(pushData, "pushData");
        this.type = type;
        this.name = name;
        this.order = order;
        this.iconName = iconName;
        this.pushData = pushData;
        this.nameHash = this.name.hashCode();
    }

    @Override
    public String toString() {
        return "AppMenuInfo(type=" + (Object)this.type + ", name=" + (Object)this.name + ", order=" + this.order + ", iconName=" + this.iconName + ", pushData=" + (Object)this.pushData + ")";
    }

    @Override
    public int hashCode() {
        Type type = this.type;
        int n = (type != null ? type.hashCode() : 0) * 31;
        LocalizedMessage localizedMessage = this.name;
        int n2 = ((n + (localizedMessage != null ? localizedMessage.hashCode() : 0)) * 31 + this.order) * 31;
        String string = this.iconName;
        int n3 = (n2 + (string != null ? string.hashCode() : 0)) * 31;
        PushData pushData = this.pushData;
        return n3 + (pushData != null ? pushData.hashCode() : 0);
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof AppMenuInfo) {
                AppMenuInfo appMenuInfo = (AppMenuInfo)object;
                if (Intrinsics.areEqual(this.type, appMenuInfo.type) && Intrinsics.areEqual(this.name, appMenuInfo.name)) {
                    if ((this.order == appMenuInfo.order ? 1 : 0) != 0 && Intrinsics.areEqual((Object)this.iconName, (Object)appMenuInfo.iconName) && Intrinsics.areEqual(this.pushData, appMenuInfo.pushData)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    static {
        companion = new Companion(null);
        DEV = new AppMenuInfo(Type.ROW, new LocalizedMessage("\u0414\u043b\u044f \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u043e\u0432", "\u0414\u043b\u044f \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a\u043e\u0432"), 0, "dev", new PushData("{\"type\": \"pushActivity\",\"activity_name\": \"DEV\"}"));
    }

    @KotlinMetadata(data = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005", strings = {"Lcom/torrelio/data/model/AppMenuInfo$Type;", "", "(Ljava/lang/String;I)V", "TITLE", "ROW", "common_release"})
    public enum Type {
        TITLE,
        ROW;
    }

    @KotlinMetadata(data = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", strings = {"Lcom/torrelio/data/model/AppMenuInfo$Companion;", "", "()V", "DEV", "Lcom/torrelio/data/model/AppMenuInfo;", "getDEV", "()Lcom/torrelio/data/model/AppMenuInfo;", "common_release"})
    public static final class Companion {
        private Companion() {
        }

        public final AppMenuInfo getDEV() {
            return DEV;
        }

        public /* synthetic */ Companion(ConstructorMarker marker) {
            this();
        }
    }

}
