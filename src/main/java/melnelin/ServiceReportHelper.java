/*
 * Builds a provider's service groups from database DTOs and supplies icons, titles and
 * descriptions for services and operation reports. buildProviderServices indexes services by
 * category, turns each category that has services into a ServiceGroup, then swaps chosen groups
 * for single-service groups. Synthetic ids from two decreasing counters fill in missing categories
 * and single services. The display helpers resolve services through ServiceGroupRegistry and pick
 * contact avatars, preset icons or remote images loaded with Glide.
 */
package melnelin;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceProviderDTO;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceType;
import com.torrelio.data.model.SingleServiceInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.model.UserOperationReportParameterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ServiceReportHelper {

	private static final String TAG = ServiceReportHelper.class.getSimpleName();
	/**
	 * Counters for synthetic ids: they start at -1 and decrement before returning, so ids run -2,
	 * -3 and so on, with no repeats within a process.
	 */
	private static final AtomicLong lastServiceId = new AtomicLong(-1L);
	private static final AtomicLong lastCategoryId = new AtomicLong(-1L);

	private ServiceReportHelper() {
	}

	static List<ServiceGroup> buildProviderServices(ServiceProviderDTO provider,
			List<ServicesCategory> categories,
			List<Service> services, Map<Long, Class<? extends SingleServiceInfo>> singleServicesClasses) {
		// No services means no groups, even when categories exist.
		if (CollectionUtils.isEmpty(services)) return Collections.emptyList();
		long categoryId = 0;
		// Without categories, one synthetic category is made from the provider's description and
		// order, and its id is passed on so every service is moved into it.
		if (CollectionUtils.isEmpty(categories)) {
			ServicesCategory category = new ServicesCategory();
			category.id = categoryId = nextCategoryId();
			category.desc = provider.desc;
			category.order = provider.order;
			category.pic = ServiceGroupImages.Xsolla.name();
			category.provider = provider.id;
			categories = Collections.singletonList(category);
		}
		HashMap<Long, List<ServiceInfo>> servicesByCategory = new HashMap<Long, List<ServiceInfo>>(services.size());
		HashMap<Long, ServiceInfo> servicesById = new HashMap<Long, ServiceInfo>(services.size());
		Map<Long, ServicesCategory> categoriesMap = new HashMap<Long, ServicesCategory>();
		ArrayList<ServiceGroup> serviceProviders = new ArrayList<ServiceGroup>(categoriesMap.size());
		for (ServicesCategory category : categories) {
			categoriesMap.put(category.id, category);
		}
		// Order matters: services must be indexed before groups are built, and groups must exist
		// before single-service replacement can find them by target id.
		indexServices(services, categoriesMap, servicesByCategory, servicesById, categoryId);
		buildCategoryGroups(categoriesMap, servicesByCategory, serviceProviders);
		attachSingleServiceInfos(provider, singleServicesClasses, serviceProviders);
		return serviceProviders;
	}

	static void attachSingleServiceInfos(ServiceProviderDTO provider,
			Map<Long, Class<? extends SingleServiceInfo>> singleServicesClasses,
			ArrayList<ServiceGroup> serviceProviders) {
		if (!CollectionUtils.isEmpty(singleServicesClasses)) {
			for (final Map.Entry<Long, Class<? extends SingleServiceInfo>> singleServiceClass : singleServicesClasses.entrySet()) {
				long groupId = singleServiceClass.getKey();
				Class<? extends SingleServiceInfo> infoClass = singleServiceClass.getValue();
				ServiceGroup group = null;
				for (int i = 0; i < serviceProviders.size(); ++i) {
					// Only the first group with a matching target id is replaced, and its wrapper
					// is appended at the end, so replaced groups move behind the others. A class
					// whose group is absent is ignored.
					if (serviceProviders.get(i).getTargetId() == groupId) {
						group = serviceProviders.remove(i);
						break;
					}
				}
				if (group != null) {
					SingleServiceInfo singleService = SingleServiceInfo.createFromParams(infoClass,
							group.getServices(), nextServiceId(), provider.id, group);
					serviceProviders.add(new SingleServiceGroup(group, singleService));
				}
			}
		}
	}

	static void indexServices(List<Service> services, Map<Long, ServicesCategory> categoriesMap,
			Map<Long, List<ServiceInfo>> servicesByCategory, Map<Long, ServiceInfo> servicesById,
			long categoryId) {
		if (CollectionUtils.isEmpty(services)) return;
		for (Service service : services) {
			// a non-zero categoryId overrides the category of every service
			long serviceCategoryId;
			// Example: with categoryId -2, a service of category 15 is rewritten to -2; with 0 it
			// keeps 15.
			if (categoryId != 0) {
				serviceCategoryId = categoryId;
			} else {
				serviceCategoryId = service.cat;
			}
			// The service DTO is changed in place.
			service.cat = serviceCategoryId;
			ServiceInfo info;
			try {
				info = new ServiceInfo(service);
				servicesById.put(info.getSelectedId(), info);
			} catch (IllegalArgumentException e) {
				MelneLinLog.logError(TAG, String.format("Some problem with creating service %d", service.id), e);
				continue;
			}
			// A service whose category is unknown stays in servicesById but belongs to no group.
			if (categoriesMap.containsKey(serviceCategoryId)) {
				List<ServiceInfo> byCategory = servicesByCategory.get(serviceCategoryId);
				if (byCategory == null) {
					byCategory = new LinkedList<ServiceInfo>();
					servicesByCategory.put(serviceCategoryId, byCategory);
				}
				byCategory.add(info);
			}
		}
	}

	static void buildCategoryGroups(Map<Long, ServicesCategory> categoriesMap, Map<Long, List<ServiceInfo>> servicesByCategory,
			List<ServiceGroup> serviceProviders) {
		// Groups follow HashMap iteration order, so no category order is guaranteed; categories
		// without services produce no group.
		for (Map.Entry<Long, ServicesCategory> categoryEntry : categoriesMap.entrySet()) {
			List<ServiceInfo> categoryServices = servicesByCategory.get(categoryEntry.getKey());
			if (CollectionUtils.isEmpty(categoryServices)) continue;
			try {
				serviceProviders.add(new ServiceGroup(categoryEntry.getValue(), categoryServices));
			} catch (IllegalArgumentException e) {
				MelneLinLog.logError(TAG, String.format("Some problem with adding category %d", categoryEntry.getKey()), e);
			}
		}
	}

	static long nextServiceId() {
		return lastServiceId.decrementAndGet();
	}

	static long nextCategoryId() {
		return lastCategoryId.decrementAndGet();
	}

	public static void showReportIcon(UserOperationReportInfo report, ImageView view) {
		if (report == null) {
			InputFieldBinder.setImageResource(view, 0);
		} else {
			showServiceIconByIdFor(report.getServiceId(), report.getResolvedMsisdn(), report.getServiceType(), view,
					PresetIconManager.PresetIconType.HISTORY);
		}
	}

	public static void showServiceIcon(ServiceInfo service, ImageView view, PresetIconManager.PresetIconType iconType) {
		showServiceIconFor(service, null, ServiceType.REGULAR, view, iconType);
	}

	public static void showServiceIconFor(ServiceInfo service, String payId, ServiceType serviceType,
			ImageView view, PresetIconManager.PresetIconType iconType) {
		// Clearing first stops an earlier Glide request from later overwriting this view, e.g.
		// when a list row is reused.
		Glide.clear(view);
		// Transfers and social renewals with a pay id show the contact's photo, or the default
		// avatar when no contact is found.
		if ((serviceType == ServiceType.SOCIAL_RENEWAL || serviceType == ServiceType.TRANSFER) && !TextUtils.isEmpty(payId)) {
			UserContactInfo contactInfo = ContactUtils2.getContactInfo(payId);
			String imagePath = contactInfo != null ? contactInfo.getContactLookupUri() : null;
			GlideLoader.loadImage(view.getContext(), imagePath, R.drawable.ic_avatar_default, view);
		} else {
			String url = service != null ? service.getIconUrl() : null;
			int resId = resolveIconRes(service, serviceType, iconType);
			// A remote URL is loaded with the preset icon as placeholder, or with the registry
			// icon when there is no preset; without a URL the preset is shown directly.
			if (!TextUtils.isEmpty(url)) {
				if (resId == 0) {
					resId = ServiceGroupRegistry.getIconForService(service);
				}
				Glide.with(view.getContext())
						.load(url)
						.asBitmap()
						.centerCrop()
						.dontAnimate()
						.placeholder(resId)
						.into(view);
			} else if (resId != 0) {
				InputFieldBinder.setImageResource(view, resId);
			} else {
				// Last resort: the registry's icon URL for the service, with the registry icon as
				// placeholder, or that icon alone when there is no URL.
				url = ServiceGroupRegistry.getServiceTitle(service);
				resId = ServiceGroupRegistry.getIconForService(service);
				if (!TextUtils.isEmpty(url)) {
					Glide.with(view.getContext())
							.load(url)
							.asBitmap()
							.centerCrop()
							.dontAnimate()
							.placeholder(resId)
							.into(view);
				} else {
					InputFieldBinder.setImageResource(view, resId);
				}
			}
		}
	}

	public static void showServiceIconById(long serviceId, ImageView view,
			PresetIconManager.PresetIconType iconType) {
		showServiceIconByIdFor(serviceId, null, ServiceType.REGULAR, view, iconType);
	}

	public static void showServiceIconByIdFor(long serviceId, String payId, ServiceType serviceType,
			ImageView view, PresetIconManager.PresetIconType iconType) {
		showServiceIconFor(ServiceGroupRegistry.getServiceInfoById(serviceId), payId, serviceType, view, iconType);
	}

	public static int resolveIconRes(ServiceInfo service, ServiceType serviceType, PresetIconManager.PresetIconType iconType) {
		int resId = PresetIconManager.getPresetIcon(service, iconType);
		// Renewals with no preset fall back to the cash top-up drawable.
		if (resId == 0 && serviceType == ServiceType.RENEWAL) {
			resId = R.drawable.srv_cash_topup;
		}
		return resId;
	}

	public static String getReportTitle(UserOperationReportInfo report) {
		if (report == null) return "";
		return getReportSourceText(report.getServiceId(), report.getServiceName(), report.getResolvedMsisdn(),
				report.getServiceType());
	}

	public static String getReportSourceText(long serviceId, String serviceName, String payId,
			ServiceType serviceType) {
		String serviceTitle;
		// serviceType must be non-null, since switching on a null enum throws
		// NullPointerException.
		switch (serviceType) {
		case SOCIAL_RENEWAL:
		case SOCIAL_ACCOUNT_COMPLETION:
		case TRANSFER:
			serviceTitle = getRecipientName(payId);
			break;
		case RENEWAL:
			serviceTitle = MelneLinApplication.getApplicationResources().getString(R.string.reports_renewal_source);
			break;
		default:
			ServiceInfo service = ServiceGroupRegistry.getServiceInfoById(serviceId);
			if (ServiceGroupRegistry.isServiceInactive(service)) {
				// For a service no longer in an active group, the name stored with the report is
				// localized instead.
				return LocalizationManager.getInstance().getLocalizedText(serviceName);
			}
			serviceTitle = LocalizationManager.getInstance().getLocalizedText(service.getName());
			break;
		}
		return serviceTitle;
	}

	private static String getRecipientName(String msisdn) {
		UserContactInfo info = ContactUtils2.getContactInfo(msisdn);
		String description;
		if (info == null) {
			// With no matching contact, the number itself is formatted for display.
			description = TextFormatUtils.formatPhoneNumber(msisdn);
		} else {
			description = info.getDisplayName();
		}
		return description;
	}

	private static boolean isSpecialService(long serviceId) {
		return serviceId == BankServiceProvider.CASH_IN_WITH_CARD_ID_OWN
				|| serviceId == BankServiceProvider.CASH_IN_WITH_CARD_ID_OTHER;
	}

	public static String getReportDescription(UserOperationReportInfo report) {
		if (report == null) return "";
		String description;
		switch (report.getServiceType()) {
			case SOCIAL_RENEWAL:
				description = MelneLinApplication.getApplicationResources().getString(
						R.string.reports_social_account_payment);
				break;
			case SOCIAL_ACCOUNT_COMPLETION:
				description = MelneLinApplication.getApplicationResources().getString(
						R.string.reports_social_account_completion);
				break;
			case RENEWAL:
				// For renewals, the report's source id is taken as a provider id.
				ServiceProvider provider = ServiceGroupRegistry.getGroupById(report.getSourceId());
				description = provider != null ? provider.getDescription() : "";
				break;
			default:
				ServiceGroup serviceGroup = ServiceGroupRegistry.getGroupByCategoryId(report.getServiceId());
				if (ServiceGroupRegistry.isEmptyGroup(serviceGroup)) {
					description = MelneLinApplication.getApplicationResources().getString(
							R.string.history_service_deprecated);
				} else if (serviceGroup.getTargetId() == BankServiceProvider.CELL_PAYMENT
						|| report.getServiceId() == BankServiceProvider.APP_RENEWAL) {
					description = getRecipientName(report.getResolvedMsisdn());
				} else if (isSpecialService(report.getServiceId())) {
					UserOperationReportParameterInfo mainParameter = report.getMainParameter();
					description = "";
					if (mainParameter != null) {
						// The main parameter value holds a card id. An unparsable value becomes
						// -1, and when no card is found the generic card description is shown.
						long cardId = ParcelUtils.parseLongOr(mainParameter.getValue(), -1);
						CardInfo cardInfo = MelneLinApplication.getUserInfoManager().getCardById(cardId);
						description = cardInfo != null ? cardInfo.getDisplayNumber()
								: UserOperationReportInfo.PaymentSource.CARD.getDescription();
					}
				} else {
					UserOperationReportParameterInfo mainParameter = report.getMainParameter();
					// Direct payments and reports without a main parameter use the group's
					// localized description; all others show the main parameter's display value.
					if (report.getServiceId() == BankServiceProvider.DIRECT_PAYMENT || mainParameter == null) {
						description = LocalizationManager.getInstance().getLocalizedText(serviceGroup.getDescription());
					} else {
						description = mainParameter.getDisplayValue();
					}
				}
				break;
		}
		return description;
	}
}
