/*
 * Defines the group ids and service ids this provider works with, and gives ServiceProvider the
 * SingleServiceInfo classes to use for two groups. Each id is read once, when the class
 * initializes, from MelnelinSettings by its key, and the literal default is used when no setting
 * applies. A few defaults depend on whether the default server uses the test database. Two ids
 * come from ServiceReportHelper.nextServiceId instead of settings. The constructor passes the same
 * shared map to every instance.
 */
package melnelin;

import com.torrelio.GlobalSettings;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceProviderDTO;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.data.model.MobileServiceInfo;
import com.torrelio.data.model.SingleServiceInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankServiceProvider extends ServiceProvider {
	/**
	 * Group ids are read with getGroupIdSetting and service ids below with getServiceIdSetting.
	 * The settings are looked up by the key string, not by the constant's name.
	 */
	public static final long CELL_PAYMENT = MelnelinSettings.getInstance().getGroupIdSetting("CELL_PAYMENT", 12);
	public static final long BANK_SERVICES = MelnelinSettings.getInstance().getGroupIdSetting("BANK_SERVICES", 27237906);
	public static final long CARD_MONEY_TRANSFER = MelnelinSettings.getInstance().getGroupIdSetting("CARD_MONEY_TRANSFER", 34010463L);
	public static final long PAYMENT_SYSTEMS = MelnelinSettings.getInstance().getGroupIdSetting("PAYMENT_SYSTEMS", 850);
	public static final long CARD_TO_CARD = MelnelinSettings.getInstance().getGroupIdSetting("CARD_TO_CARD", 133688098);
	public static final long FOREIGN_SERVICES = MelnelinSettings.getInstance().getGroupIdSetting("FOREIGN_SERVICES", 27715221);
	public static final long INTERNAL_TRANSFERS = MelnelinSettings.getInstance().getGroupIdSetting("INTERNAL_TRANSFERS", 105702379);

	public static final long MTS = MelnelinSettings.getInstance().getServiceIdSetting("MTS", 100);
	public static final long BEELINE = MelnelinSettings.getInstance().getServiceIdSetting("BEELINE", 129);
	/**
	 * The key here is melnelin_renewal, not APP_RENEWAL, so a setting for this id must use that
	 * key.
	 */
	public static final long APP_RENEWAL = MelnelinSettings.getInstance().getServiceIdSetting("melnelin_renewal", 2819L);
	public static final long DIRECT_PAYMENT = MelnelinSettings.getInstance().getServiceIdSetting("DIRECT_PAYMENT", 905L);
	/**
	 * This value is not configurable: it comes from nextServiceId when the class initializes.
	 * Static fields initialize in textual order, so GENERATED_ID_2 is requested after this one.
	 */
	public static final long GENERATED_ID_1 = ServiceReportHelper.nextServiceId();

	public static final long TRANSFER_TO_CIS_CARD = MelnelinSettings.getInstance().getServiceIdSetting("TRANSFER_TO_CIS_CARD", 31424810L);
	public static final long TRANSFER_TO_CIS_CARD_CASHOUT = MelnelinSettings.getInstance().getServiceIdSetting("TRANSFER_TO_CIS_CARD_CASHOUT", 34204674);
	public static final long TRANSFER_TO_RUSSIAN_CARD = MelnelinSettings.getInstance().getServiceIdSetting("TRANSFER_TO_RUSSIAN_CARD", 31424605);
	public static final long TRANSFER_TO_RUSSIAN_CARD_CASHOUT = MelnelinSettings.getInstance().getServiceIdSetting("TRANSFER_TO_RUSSIAN_CARD_CASHOUT", 34203596);


	/**
	 * isTestDatabase() chooses the default only once, at class initialization, so switching
	 * servers later does not change this constant.
	 */
	public static final long TRANSFER_TO_OWN_BANK_CARD = MelnelinSettings.getInstance().getServiceIdSetting(
			"TRANSFER_TO_MELNELIN_CARD",
			GlobalSettings.defaultServer.isTestDatabase() ? 679980762L : 811912625L
	);

	public static final long GENERATED_ID_2 = ServiceReportHelper.nextServiceId();

	public static final long UNICOM = MelnelinSettings.getInstance().getServiceIdSetting("UNICOM", 2468702L);

    /**
     * The setting key ends in MELNELIN, not OWN.
     */
    public static final long CASH_IN_WITH_CARD_ID_OWN = MelnelinSettings.getInstance().getServiceIdSetting("CASH_IN_WITH_CARD_ID_MELNELIN", 515356384L);

    public static final long CASH_IN_WITH_CARD_ID_OTHER = MelnelinSettings.getInstance().getServiceIdSetting("CASH_IN_WITH_CARD_ID_OTHER", 520814103L);

	public static final long CARD_TRANSFER_BY_DETAILS = MelnelinSettings.getInstance().getServiceIdSetting(
			"CARD_TRANSFER_BY_DETAILS",
			GlobalSettings.defaultServer.isTestDatabase() ? 3967293L : 355718779L);

	public static final long MONEY_TRANSFER_BEST = MelnelinSettings.getInstance().getServiceIdSetting("MONEY_TRANSFER_BEST", 32760223L);

	public static final long INSURANCE = MelnelinSettings.getInstance().getServiceIdSetting("INSURANCE",
			GlobalSettings.defaultServer.isTestDatabase() ? 31661189 : 858583091L);

	/**
	 * Maps a group id to the SingleServiceInfo subclass that ServiceProvider.withServiceId builds
	 * for that group's single service; lookups for any other group return null. If CELL_PAYMENT
	 * and CARD_TO_CARD were configured to the same id, the second put would win and that group
	 * would map to CardToCardServiceInfo.
	 */
	private static final Map<Long, Class<? extends SingleServiceInfo>> SERVICE_INFO_CLASSES;
	static {
		Map<Long, Class<? extends SingleServiceInfo>> map = new LinkedHashMap<>(2);
		map.put(CELL_PAYMENT, MobileServiceInfo.class);
		map.put(CARD_TO_CARD, CardToCardServiceInfo.class);
		// The one map is shared by every BankServiceProvider and by ServiceProvider, and this
		// wrapper makes it read-only for all of them.
		SERVICE_INFO_CLASSES = Collections.unmodifiableMap(map);
	}

	public BankServiceProvider(ServiceProviderDTO type, List<ServicesCategory> groups, List<Service> services) {
		super(type, groups, services, SERVICE_INFO_CLASSES);
	}

}
