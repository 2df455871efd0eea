package melnelin;

/**
 * Ids of the service groups and services that screens open or filter by directly. They are read
 * once, like the ids of BankServiceProvider, from the server settings "group.id." or "srv.id."
 * plus the constant's name. Without such a setting an id is 0, which no group or service has, so
 * the screen finds nothing for it.
 */
public final class GroupIds {
    public static final long ANY_TO_ANY = groupId("ANY_TO_ANY");
    public static final long MELNELIN_TRANSFER = groupId("MELNELIN_TRANSFER");
    public static final long CONTACTS_MONEY_SENT = groupId("CONTACTS_MONEY_SENT");
    public static final long CONTACTS_ANY2ANY = groupId("CONTACTS_ANY2ANY");
    public static final long ANY2ANY_GROUP = groupId("ANY2ANY_GROUP");
    public static final long ANY2ANY_SERVICE = serviceId("ANY2ANY_SERVICE");
    public static final long P2P_PARENT = groupId("P2P_PARENT");
    public static final long P2P_OLD = groupId("P2P_OLD");
    public static final long P2P_NEW = groupId("P2P_NEW");
    public static final long BIN_CASH_OUT = groupId("BIN_CASH_OUT");
    public static final long GIBDD = groupId("GIBDD");
    public static final long GIBDD_PAYMENT = groupId("GIBDD_PAYMENT");
    public static final long SERVICE_ID_GIBDD_PAYMENT = serviceId("GIBDD_PAYMENT");

    private static long groupId(String name) {
        return MelnelinSettings.getInstance().getGroupIdSetting(name, 0L);
    }

    private static long serviceId(String name) {
        return MelnelinSettings.getInstance().getServiceIdSetting(name, 0L);
    }

    private GroupIds() {
    }
}
