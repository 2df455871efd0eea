/*
 * Combines a list of wrapped services into one card-to-card transfer service whose form starts
 * with four fixed fields. The two transfer labels are read from application resources when the
 * class loads. Each label serves as both the name and the value of a switch option. The
 * constructor hands the merged field list to the superclass and records the keys of the fixed
 * fields, so isTrackedField can tell them apart from fields copied from the wrapped services. The
 * static checks ask the service group registry whether particular groups contain any services.
 */
package com.torrelio.data.model;

import android.content.res.Resources;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melnelin.MelnelinSettings;
import melnelin.BankServiceProvider;
import melnelin.InputField;
import melnelin.ServiceGroupRegistry;

public class CardToCardServiceInfo extends SingleServiceInfo {
  /**
   * Resolved once at class initialisation, so application resources must be reachable before this
   * class is first touched.
   */
  public final static String russiaTransferLabel = MelneLinApplication.getApplicationResources().getString(R.string.field_card_transfer_russia);
  public final static String cisTransferLabel = MelneLinApplication.getApplicationResources().getString(R.string.field_card_transfer_cis);
  public final static List<NameValue> transferTypeValues = Arrays.asList(
    new NameValue(russiaTransferLabel, russiaTransferLabel),
    new NameValue(cisTransferLabel, cisTransferLabel));
  /**
   * Alternate keys of the four fixed fields, filled in the constructor; sized for exactly those
   * entries.
   */
  private Set<String> fieldKeys = new HashSet<String>(4);

  public CardToCardServiceInfo(List<ServiceInfo> services, long serviceId, long minAmount, long maxAmount) {
    // buildFields runs before the constructor body, so the full field list exists before fieldKeys
    // is filled.
    super(services, BankServiceProvider.GENERATED_ID_2, buildFields(services), minAmount, maxAmount);
    fieldKeys.add("card_to_card:transfer_type");
    fieldKeys.add("card_to_card:card_from");
    fieldKeys.add("card_to_card:card_to");
    fieldKeys.add("custom_name");
  }

  /**
   * The LinkedHashMap's insertion order becomes the form order: switch, source card, target card,
   * custom name, then each wrapped service's fields in list order. A wrapped field whose name is
   * already present is dropped, so the first occurrence wins; two services that both have an
   * "amount" field yield a single "amount" taken from the first service.
   */
  private static List<ServiceField> buildFields(List<ServiceInfo> services) {
    Map<String, ServiceField> fields = new LinkedHashMap<String, ServiceField>();
    Resources resources = MelneLinApplication.getApplicationResources();

    fields.put("card_to_card:transfer_type", new ServiceField(ServiceField.Type.SWITCH, transferTypeValues, true, null, "", 1L, false, "}}}}}}{{{}}}}}{{{}}", false, 0, 0, "card_to_card:transfer_type"));

		fields.put("card_to_card:card_from", new ServiceField(ServiceField.Type.CARD_CHOOSE_FROM, null, true, resources.getString(R.string.field_card_from), "", 2L, false, "}}}}}}{{{}}}}}{{{}}", false, 0, 0, "card_to_card:card_from"));
		fields.put("card_to_card:card_to", new ServiceField(ServiceField.Type.CARD_CHOOSE_TO, null, true, resources.getString(R.string.field_card_to), "", 3L, false, "}}}}}}{{{}}}}}{{{}}", false, 0, 0, "card_to_card:card_to"));
    // Custom name is the only fixed field marked not required, and its maximum length comes from
    // an integer resource.
    fields.put("custom_name", new ServiceField(ServiceField.Type.TEXT, null, false, resources.getString(R.string.card_custom_name_field_description), resources.getString(R.string.card_custom_name_field_placeholder), 4L, false, "custom_name", false, 0, resources.getInteger(R.integer.card_custom_name_max_length), "custom_name"));

		// fields of the wrapped services follow, unless a field with the same name is already present
		for (ServiceInfo info : services) for (ServiceField field : info.getFields()) if (!fields.containsKey(field.getName())) fields.put(field.getName(), field);
	  return new ArrayList<ServiceField>(fields.values());
  }

  /**
   * Compares the input field's alternate key, not its name, so only the four keys added in the
   * constructor return true.
   */
  public boolean isTrackedField(InputField field) {
    return fieldKeys.contains(field.getAlternateKey());
  }

  public static boolean isCardToCardAvailable() {
    return !ServiceGroupRegistry.isGroupEmptyById(BankServiceProvider.CARD_TRANSFER_BY_DETAILS) || MelnelinSettings.getInstance().isC2cCisDisabled();
  }

  /**
   * True when the CIS card transfer group has at least one service.
   */
  public static boolean isCisTransferEnabled() {
    return !ServiceGroupRegistry.isGroupEmptyById(BankServiceProvider.TRANSFER_TO_CIS_CARD);
  }

  /**
   * True when the Russian card transfer group has at least one service.
   */
  public static boolean isRussiaTransferEnabled() {
    return !ServiceGroupRegistry.isGroupEmptyById(BankServiceProvider.TRANSFER_TO_RUSSIAN_CARD);
  }
}
