/*
 * Rebuilds the service catalogue from the local database whenever an update is delivered, then
 * hands the result to ServiceGroupRegistry.loadRegistry. onUpdate reads providers, categories,
 * services, parameter values, parameters and enabled payment thresholds, and indexes them by their
 * parent ids. It then links children into parents from the bottom up: values into parameters, then
 * parameters and thresholds into services. Provider id 0 becomes the bank's root provider, built
 * from a blank placeholder DTO; every other provider row becomes a ServiceProvider in a map sorted
 * by id.
 */
package melnelin;

import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceParameter;
import com.torrelio.data.dto.ServiceParameterValue;
import com.torrelio.data.dto.ServiceProviderDTO;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.dto.ThresholdPaymentConfiguration;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ServiceGroupLoader implements UpdateListener {

	@Override
	public void onUpdate(UpdateKind updateKind, Bundle details) {
		// Placeholder DTO for the root provider, so the root exists even when the database has no
		// provider row with id 0.
		ServiceProviderDTO fakeProvider = new ServiceProviderDTO();
		fakeProvider.desc = "";
		fakeProvider.id = 0;
		fakeProvider.order = 0;

		List<ServiceProviderDTO> dbProviders;
		List<Service> dbServices;
		List<ServicesCategory> dbServicesCategories;
		List<ServiceParameterValue> dbServiceParameterValues;
		List<ServiceParameter> dbServiceParameters;
		List<ThresholdPaymentConfiguration> dbThresholds;
		// All six tables are read before anything is linked; if any query fails the method logs
		// and returns, leaving the registry as it was.
		try {
			DatabaseHelper dbHelper = MelneLinApplication.getDatabaseHelper();

			Dao<ServiceProviderDTO, Long> providerDao = dbHelper.getTableDao(
					DatabaseObject.ServiceProvider);
			dbProviders = providerDao.queryForAll();

			Dao<ServicesCategory, Long> categoryDao = dbHelper.getTableDao(
					DatabaseObject.ServicesCategory);
			dbServicesCategories = categoryDao.queryForAll();

			Dao<Service, Long> serviceDao = dbHelper.getTableDao(DatabaseObject.Service);
			dbServices = serviceDao.queryForAll();

			Dao<ServiceParameterValue, Long> paramsDao = dbHelper.getTableDao(
					DatabaseObject.ServiceParameterValue);
			dbServiceParameterValues = paramsDao.queryForAll();

			Dao<ServiceParameter, Long> parameterDao = dbHelper.getTableDao(DatabaseObject.ServiceParameter);
			dbServiceParameters = parameterDao.queryForAll();

			Dao<ThresholdPaymentConfiguration, Long> thresholdsDao = dbHelper.getTableDao(
					DatabaseObject.ThresholdPaymentConfiguration);

			// Only thresholds with enabled = true are loaded, so a service whose threshold is
			// disabled ends up with thresholdPayment null.
			dbThresholds = thresholdsDao.queryForEq("enabled", true);
		} catch (SQLException e) {
			MelneLinLog.logError(ServiceGroupRegistry.TAG, "Cannot retrieve data from database", e);
			return;
		}

		SparseObjectArray<List<ServiceParameter>> serviceParameters = new SparseObjectArray<List<ServiceParameter>>();
		SparseObjectArray<List<ServiceParameterValue>> parameterValues =
				new SparseObjectArray<List<ServiceParameterValue>>();
		SparseObjectArray<ServiceProviderDTO> existingProviders = new SparseObjectArray<ServiceProviderDTO>();
		SparseObjectArray<List<Service>> existingServices = new SparseObjectArray<List<Service>>();
		SparseObjectArray<List<ServicesCategory>> serviceCategories =
				new SparseObjectArray<List<ServicesCategory>>();
		SparseObjectArray<ThresholdPaymentConfiguration> thresholds = new SparseObjectArray<ThresholdPaymentConfiguration>();

		// Values are grouped by their parameter's dbId before parameters are walked, because each
		// parameter picks up its list by that id. Example: a value of parameter 7 lands in the
		// list at key 7, which parameter 7 then takes as its values.
		for (ServiceParameterValue value : dbServiceParameterValues) {
			if (parameterValues.indexOfKey(value.getServiceParameter().dbId) < 0) {
				parameterValues.put(value.getServiceParameter().dbId,
						new LinkedList<ServiceParameterValue>());
			}
			final List<ServiceParameterValue> valuesList =
					parameterValues.get(value.getServiceParameter().dbId);
			valuesList.add(value);
		}
		for (ServiceParameter param : dbServiceParameters) {
			if (serviceParameters.indexOfKey(param.serviceId) < 0) {
				serviceParameters.put(param.serviceId, new LinkedList<ServiceParameter>());
			}
			final List<ServiceParameter> paramsList = serviceParameters.get(param.serviceId);
			paramsList.add(param);
			// A parameter without values gets a fresh empty list rather than null.
			param.setValues(parameterValues.get(param.dbId));
			if (param.getValues() == null) {
				param.setValues(new LinkedList<ServiceParameterValue>());
			}
		}

		for (ThresholdPaymentConfiguration threshold : dbThresholds) {
			thresholds.put(threshold.serviceId, threshold);
		}

		// Services are grouped by provider id and get their parameters and threshold by service
		// id, so both of those indexes must already be filled.
		for (Service service : dbServices) {
			if (existingServices.indexOfKey(service.provider) < 0) {
				existingServices.put(service.provider, new LinkedList<Service>());
			}
			existingServices.get(service.provider).add(service);
			service.parameters = serviceParameters.get(service.id);
			if (service.parameters == null) {
				service.parameters = new LinkedList<ServiceParameter>();
			}
			service.thresholdPayment = thresholds.get(service.id);
		}
		for (ServiceProviderDTO provider : dbProviders) {
			existingProviders.put(provider.id, provider);
		}
		for (ServicesCategory category : dbServicesCategories) {
			if (serviceCategories.indexOfKey(category.provider) < 0) {
				serviceCategories.put(category.provider, new LinkedList<ServicesCategory>());
			}
			final List<ServicesCategory> categoryList = serviceCategories.get(category.provider);
			categoryList.add(category);
		}
		// provider id 0 is the bank's own root provider
		BankServiceProvider bankProvider = new BankServiceProvider(
				fakeProvider, serviceCategories.get(0), existingServices.get(0));
		// TreeMap keeps the providers ordered by id.
		Map<Long, ServiceProvider> groups = new TreeMap<Long, ServiceProvider>();
		int providersCount = existingProviders.size();
		for (int i = 0; i < providersCount; i++) {
			long providerId = existingProviders.keyAt(i);
			// Id 0 is skipped because it is already the root. Services whose provider id has no
			// provider row are never wrapped, since only ids from existingProviders are walked.
			if (providerId != 0) {
				ServiceProviderDTO provider = existingProviders.get(providerId);
				List<Service> services = existingServices.get(providerId);
				groups.put(providerId, new ServiceProvider(provider,
						serviceCategories.get(providerId), services, null));
			}
		}
		// The registry is replaced only after every provider has been built.
		ServiceGroupRegistry.loadRegistry(bankProvider, groups);
	}
}
