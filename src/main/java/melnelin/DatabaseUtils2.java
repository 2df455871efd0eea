/*
 * Static helpers that read and write the app's local ORMLite tables: user profile, cards,
 * payments, operation reports, commissions, services, SMS and statement data, and many reference
 * lists. Most public save methods fetch the DAOs they need and hand them, with the data, to a task
 * object run through runInTransaction, so that task's database work commits or rolls back as one
 * unit. The package-level write methods hold the replace and merge logic and work on DAOs passed
 * in. Most load methods query directly and, on failure, log a warning and return an empty list,
 * null or an empty string instead of throwing. Shared helpers such as createAll, deleteByIds,
 * deleteWhere and writeEntitiesAndClear carry the batching and per-row write rules used
 * throughout.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.dto.Bin;
import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardExtension;
import com.torrelio.data.dto.CardToCardHistory;
import com.torrelio.data.dto.Commission;
import com.torrelio.data.dto.CommissionRule;
import com.torrelio.data.dto.FaqQuestion;
import com.torrelio.data.dto.IdentityField;
import com.torrelio.data.dto.IdentityFieldValue;
import com.torrelio.data.dto.IdentityGroup;
import com.torrelio.data.dto.InsuranceType;
import com.torrelio.data.dto.Invoice;
import com.torrelio.data.dto.KeyValue;
import com.torrelio.data.dto.Landing;
import com.torrelio.data.dto.LeftMenuHiddenScreen;
import com.torrelio.data.dto.LocalizedMessage;
import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.data.dto.MdmLinkedCommissionReport;
import com.torrelio.data.dto.MdmLinkedReport;
import com.torrelio.data.dto.MdmLinkedReportParameter;
import com.torrelio.data.dto.MdmStatement;
import com.torrelio.data.dto.MultiStepSrvNameValue;
import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.dto.News;
import com.torrelio.data.dto.OperatorCodeRange;
import com.torrelio.data.dto.PromoCodeAchievement;
import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceParameter;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;
import com.torrelio.data.dto.ServiceParameterValue;
import com.torrelio.data.dto.ServiceParameterValueMultiStepSrv;
import com.torrelio.data.dto.ServiceProviderDTO;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.dto.SmsBank;
import com.torrelio.data.dto.SmsCardBalance;
import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.dto.SmsRegex;
import com.torrelio.data.dto.MelnelinSettingsDto;
import com.torrelio.data.dto.UnicomCheck;
import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.dto.UnicomCity;
import com.torrelio.data.dto.UnicomFilter;
import com.torrelio.data.dto.UnicomOffer;
import com.torrelio.data.dto.UnicomOfferDetails;
import com.torrelio.data.dto.UnicomOrganization;
import com.torrelio.data.dto.UnsentConversation;
import com.torrelio.data.dto.UserAutoPaymentConfiguration;
import com.torrelio.data.dto.UserCommissionReport;
import com.torrelio.data.dto.UserContact;
import com.torrelio.data.dto.UserOperationReport;
import com.torrelio.data.dto.UserOperationReportParameter;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.data.dto.UserPaymentParameter;
import com.torrelio.data.dto.UserProfile;
import com.torrelio.data.dto.UserTerminalParam;
import com.torrelio.data.dto.UserThresholdPaymentConfiguration;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.PaymentState;
import com.torrelio.ui.unicom.UnicomCreditType;
import com.torrelio.util.MdmUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class DatabaseUtils2 {

	/**
	 * Tag passed to every MelneLinLog level check and log call in this class, so one log level
	 * setting governs all of them.
	 */
	private static final String LOG_TAG = DatabaseUtils2.class.getSimpleName();

	/**
	 * One shared comparator instance, used by loadMultiStepSrvParams to sort each parameter's
	 * values before they are attached to it.
	 */
	private static final Comparator<ServiceParameterValueMultiStepSrv> PARAMETER_VALUE_ORDER = new ServiceParameterOrderComparator();

	/**
	 * Resolves a DAO through the application's database helper from a DatabaseObject constant. The
	 * type parameters are unchecked, so the caller's T and ID must match that table's DTO class
	 * and id type or a ClassCastException surfaces later at use.
	 */
	static <T, ID> Dao<T, ID> getDao2(final DatabaseObject dbObject) throws SQLException {
		return MelneLinApplication.getDatabaseHelper().getTableDao(dbObject);
	}

	/**
	 * Same as getDao2 but keyed by the DTO class; loadAll, saveAll, saveEntity, saveEntitiesOf and
	 * saveUnicomOfferDetails resolve their DAOs this way.
	 */
	static <T, ID> Dao<T, ID> getDao3(final Class<T> dtoClass) throws SQLException {
		return MelneLinApplication.getDatabaseHelper().getDao(dtoClass);
	}

	/**
	 * ORMLite's TransactionManager commits when the callable returns and rolls back when it
	 * throws. Only the given DAO's connection source opens the transaction, so any other DAO a
	 * task touches shares it only when it uses that same connection source.
	 */
	private static <T, RESULT, ID> RESULT runInTransaction(final Dao<T, ID> dao,
			final Callable<RESULT> callable) throws SQLException {
		return TransactionManager.callInTransaction(dao.getConnectionSource(), callable);
	}

	/**
	 * Looks the row up by its id column; ORMLite's queryForId returns null when no row has that
	 * id, and SQL errors propagate to the caller.
	 */
	public static <T> T loadById(final Class<T> clazz, final long id) throws SQLException {
		return getDao3(clazz).queryForId(id);
	}

	/**
	 * Matches rows whose fieldName column equals id and keeps the first of them through
	 * CollectionUtils.firstItem; which row is first depends on the database, since no ordering is
	 * requested.
	 */
	public static <T> T loadFirstByField(final Class<T> clazz, final long id, final String fieldName) throws SQLException {
		return CollectionUtils.firstItem(getDao3(clazz).queryForEq(fieldName, id));
	}

	/**
	 * A null or empty list writes nothing, so neither the full replace nor the partial delete in
	 * writeServicesCategories happens for it.
	 */
	public static void saveServicesCategories(final List<ServicesCategory> categories, final boolean saveAll) throws SQLException {
		if (!CollectionUtils.isEmpty(categories)) {
			final Dao<ServicesCategory, Long> dao = getDao2(DatabaseObject.ServicesCategory);
			runInTransaction(dao, new ListFlagSaveTask(categories, dao, saveAll));
		}
	}

	/**
	 * With saveAll the table is emptied and rebuilt from the list. Otherwise only rows whose id
	 * appears in the list are deleted before reinsertion, so stored categories missing from the
	 * list survive. Example: stored ids 1, 2, 3 and incoming ids 2, 4 leave 1 and 3 alone, delete
	 * 2, then insert 2 and 4.
	 */
	static void writeServicesCategories(final List<ServicesCategory> categories, final Dao<ServicesCategory, Long> dao, final boolean saveAll) throws SQLException {
		if (saveAll) {
			TableUtils.clearTable(dao.getConnectionSource(), ServicesCategory.class);
		} else {
			final List<Long> ids = new LinkedList<>();
			for (ServicesCategory category : categories) {
				ids.add(category.id);
			}

			final QueryBuilder<ServicesCategory, Long> queryBuilder = dao.queryBuilder();
			// The Where is built on a query builder and then handed to deleteWhere, which installs
			// it on a delete builder of the same DAO.
			final Where<ServicesCategory, Long> where = queryBuilder.where().in("id", ids);

			deleteWhere(dao, where);
		}
		// Every category is inserted with plain create, which is why rows sharing an incoming id
		// had to be removed above.
		createAll(dao, categories);
	}

	/**
	 * A null or empty list skips the transaction entirely, so clearData alone never empties the
	 * table.
	 */
	public static void saveLocalizedMessages(final List<LocalizedMessage> messages, final boolean clearData) throws SQLException {
		if (!CollectionUtils.isEmpty(messages)) {
			final Dao<LocalizedMessage, Long> localizedMessageDao = getDao2(DatabaseObject.LocalizedMessage);
			runInTransaction(localizedMessageDao, new ListFlagSyncTask(messages, localizedMessageDao, clearData));
		}
	}

	/**
	 * clearData wipes the table; otherwise only rows matching an incoming (key, lang) pair are
	 * removed, and then all incoming messages are inserted.
	 */
	static void writeLocalizedMessages(final List<LocalizedMessage> messages, final Dao<LocalizedMessage, Long> dao, final boolean clearData) throws SQLException {
		if (clearData) {
			TableUtils.clearTable(dao.getConnectionSource(), LocalizedMessage.class);
		} else if (!CollectionUtils.isEmpty(messages)) {
			final Where<LocalizedMessage, Long> where = dao.queryBuilder().where();

			// Each pass pushes one clause key=? AND lang=? onto the Where's clause stack; or(n)
			// after the loop joins the last n clauses. For two messages the condition becomes
			// (key=k1 AND lang=l1) OR (key=k2 AND lang=l2).
			for (LocalizedMessage message : messages) {
				where.eq("key", message.key).and().eq("lang", message.lang);
			}

			where.or(messages.size());

			// The delete uses that combined Where, so only rows matching one of the incoming pairs
			// go, even though the loop guard above is what ensures at least one clause exists.
			deleteWhere(dao, where);
		}
		createAll(dao, messages);
	}

	/**
	 * Proceeds when either items or services has entries, although the inserts in writeServices
	 * read only items and their parameters. The three DAOs go to one task under the services DAO's
	 * transaction.
	 */
	public static void saveServices(final ServiceList serviceList, final boolean saveAll) throws SQLException {
		if (!CollectionUtils.isEmpty(serviceList.items) || !CollectionUtils.isEmpty(serviceList.services)) {
			final Dao<Service, Long> servicesDao = getDao2(DatabaseObject.Service);
			final Dao<ServiceParameter, Long> servicesParametersDao = getDao2(DatabaseObject.ServiceParameter);
			final Dao<ServiceParameterValue, Long> servicesParametersValuesDao = getDao2(DatabaseObject.ServiceParameterValue);

			runInTransaction(servicesDao, new CompositeRecordSaveTask(serviceList, servicesDao, servicesParametersDao, servicesParametersValuesDao, saveAll));
		}
	}

	static void writeServices(final ServiceList serviceList,
									  final Dao<Service, Long> serviceDao,
									  final Dao<ServiceParameter, Long> parameterDao,
									  final Dao<ServiceParameterValue, Long> parameterValueDao,
									  final boolean saveAll) throws SQLException {

		// saveAll empties all three tables; the partial path leaves the removal of the affected
		// services, parameters and values to ServicesParser.deleteServices.
		if (saveAll) {
			TableUtils.clearTable(parameterDao.getConnectionSource(), DatabaseObject.Service.getDtoClass());
			TableUtils.clearTable(parameterDao.getConnectionSource(), DatabaseObject.ServiceParameter.getDtoClass());
			TableUtils.clearTable(parameterDao.getConnectionSource(), DatabaseObject.ServiceParameterValue.getDtoClass());
		} else {
			ServicesParser.deleteServices(serviceList, serviceDao, parameterDao, parameterValueDao);
		}

		// Rows go in parent-first order: services, then each service's parameters, then each
		// parameter's values.
		createAll(serviceDao, serviceList.items);

		for (Service service : serviceList.items) {
			if (!CollectionUtils.isEmpty(service.parameters)) {
				createAll(parameterDao, service.parameters);
				for (ServiceParameter param : service.parameters) {
					// The cast lets createAll accept whatever collection getValues returns as
					// values of this DAO's DTO type.
					createAll(parameterValueDao, (Collection<ServiceParameterValue>) param.getValues());
				}
			}
		}
	}

	/**
	 * The DAOs are fetched before the empty check, so a null or empty list still resolves them but
	 * writes nothing.
	 */
	public static void saveCommissions(final List<Commission> commissions, final boolean clearData) throws SQLException {
		final Dao<Commission, Long> commissionDao = getDao2(DatabaseObject.Commission);
		final Dao<CommissionRule, Long> ruleDao = getDao2(DatabaseObject.CommissionRule);

		if (!CollectionUtils.isEmpty(commissions)) {
			runInTransaction(commissionDao, new DaoPairFlagTask(commissions, commissionDao, ruleDao, clearData));
		}
	}

	/**
	 * clearData empties both tables. Otherwise only the rules of the incoming commissions are
	 * deleted; the commission rows themselves are then overwritten or deleted one by one in
	 * writeEntitiesAndClear.
	 */
	static void writeCommissions(final List<Commission> commissions, final Dao<Commission, Long> commissionDao, final Dao<CommissionRule, Long> ruleDao,
			final boolean clearData) throws SQLException {
		if (clearData) {
			TableUtils.clearTable(commissionDao.getConnectionSource(), Commission.class);
			TableUtils.clearTable(ruleDao.getConnectionSource(), CommissionRule.class);
		} else {
			// The SparseLongArray is used as a dense list: each id is appended at index getSize(),
			// so positions run from 0 to n-1 and the loop below can read them by position.
			final SparseLongArray ids = new SparseLongArray(commissions.size());

			for (Commission commission : commissions) {
				final int index = ids.getSize();
				ids.append(index, commission.id);
			}

			// Rule deletes go in batches of 20 commission ids per IN clause. Example: 45
			// commissions give deletes for 20 and 20 inside the loop and the last 5 after it.
			final List<Long> idsNotDeleted = new ArrayList<>(20);

			final int size = ids.getSize();
			for (int i = 0; i < size; i++) {
				idsNotDeleted.add(ids.get(i));

				if (idsNotDeleted.size() >= 20) {
					deleteWhere(ruleDao, ruleDao.deleteBuilder().where().in("commissionId", idsNotDeleted));
					idsNotDeleted.clear();
				}
			}

			// Flushes the final partial batch that the loop's size check never reached.
			if (!idsNotDeleted.isEmpty()) {
				deleteWhere(ruleDao, ruleDao.deleteBuilder().where().in("commissionId", idsNotDeleted));
			}
		}

		final List<CommissionRule> rules = new ArrayList<>(commissions.size());

		for (Commission commission : commissions) {
			// Only commissions whose isValid() is false contribute rules, the same ones
			// writeEntitiesAndClear keeps rather than deletes. Each rule gets its commission set
			// so its foreign column points at the owner.
			if (!commission.isValid() && commission.rules != null) {
				for (CommissionRule rule : commission.rules) {
					rule.commission = commission;
				}

				rules.addAll(commission.rules);
			}
		}

		// clearOld is false because the tables were already handled above; each commission is
		// deleted or created-or-updated by the isValid rule.
		writeEntitiesAndClear(commissionDao, commissions, false);

		// Rules are inserted after their commissions are written, so the owners they point to
		// exist in the table.
		createAll(ruleDao, rules);
	}

	/**
	 * Runs a task over the invoice DAO in one transaction; unlike several other save methods there
	 * is no empty-list check here.
	 */
	public static void saveInvoices(final List<Invoice> invoices) throws SQLException {
		final Dao<Invoice, Long> dao = getDao2(DatabaseObject.Invoice);
		runInTransaction(dao, new ListDaoTask(invoices, dao));
	}

	/**
	 * Replaces only invoices flagged isUserInvoice; rows without that flag are left alone. Ids
	 * come from the stored rows' dbId, so the delete goes by primary key in batches of 100 through
	 * deleteByIds.
	 */
	static void writeUserInvoices(final List<Invoice> userInvoices, final Dao<Invoice, Long> invoiceDao) throws SQLException {
		final QueryBuilder<Invoice, Long> queryBuilder = invoiceDao.queryBuilder();
		final List<Invoice> allUserInvoices = queryBuilder.where().eq("isUserInvoice", true).query();

		final List<Long> ids = new ArrayList<>();

		for (Invoice invoice : allUserInvoices) {
			ids.add(invoice.dbId);
		}

		if (!CollectionUtils.isEmpty(ids)) {
			deleteByIds(invoiceDao, ids);
		}

		// Incoming invoices are inserted whatever their isUserInvoice value.
		createAll(invoiceDao, userInvoices);
	}

	/**
	 * Profile and terminal parameters are written in one transaction on the profile DAO.
	 */
	public static void saveUserProfile(final UserProfile profile, final boolean clearData) throws SQLException {
		final Dao<UserProfile, Long> dao = getDao2(DatabaseObject.UserProfile);
		final Dao<UserTerminalParam, Long> terminalDao = getDao2(DatabaseObject.UserTerminalParam);
		runInTransaction(dao, new UserProfileSaveTask(profile, dao, terminalDao, clearData));
	}

	/**
	 * The profile is kept as a single row with id 0: dbId is forced to 0 before createOrUpdate,
	 * and loadUserProfile, updateAvatar and updateEmail all address id 0.
	 */
	static void writeUserProfile(final UserProfile userProfile, final Dao<UserProfile, Long> dao, final Dao<UserTerminalParam, Long> terminalDao,
			final boolean clearData) throws SQLException {
		// Unless clearData is set, the avatar already stored is copied onto the incoming profile
		// so the overwrite keeps it; only the avatar column is read, and with no stored profile
		// the incoming value stands.
		if (!clearData) {
			final QueryBuilder<UserProfile, Long> userProfileQueryBuilder = dao.queryBuilder();
			userProfileQueryBuilder.selectColumns("avatar");

			final UserProfile oldUserProfile = userProfileQueryBuilder.queryForFirst();
			if (oldUserProfile != null) {
				userProfile.avatar = oldUserProfile.avatar;
			}
		}

		// Terminal parameters are always replaced in full, whatever clearData says.
		TableUtils.clearTable(terminalDao.getConnectionSource(), terminalDao.getDataClass());
		createAll(terminalDao, userProfile.terminalParams);

		userProfile.dbId = 0L;
		dao.createOrUpdate(userProfile);
	}

	/**
	 * Wraps the avatar write in a transaction on the profile DAO.
	 */
	public static void saveAvatar(final String avatar) throws SQLException {
		final Dao<UserProfile, Long> profileDao = getDao2(DatabaseObject.UserProfile);
		runInTransaction(profileDao, new NamedDaoTask(avatar, profileDao));
	}

	/**
	 * Changes only the avatar column of the row with id 0; with no profile stored the update
	 * matches no row and changes nothing.
	 */
	public static void updateAvatar(final String avatar, final Dao<UserProfile, Long> userProfileDao) throws SQLException {
		final UpdateBuilder<UserProfile, Long> profileUpdater = userProfileDao.updateBuilder();
		profileUpdater.updateColumnValue("avatar", avatar).where().idEq(0L);
		profileUpdater.update();
	}

	/**
	 * Same single-row rule as updateAvatar, for the email column, but run directly without a
	 * transaction.
	 */
	public static void updateEmail(final String email) throws SQLException {
		final Dao<UserProfile, Long> profileDao = getDao2(DatabaseObject.UserProfile);

		final UpdateBuilder<UserProfile, Long> emailUpdater = profileDao.updateBuilder();
		emailUpdater.updateColumnValue("email", email).where().idEq(0L);
		emailUpdater.update();
	}

	/**
	 * Runs the card replacement as one transaction on the card DAO.
	 */
	public static void saveCards(final List<Card> cards) throws SQLException {
		final Dao<Card, Long> dao = getDao2(DatabaseObject.Card);
		runInTransaction(dao, new DaoListCallable(cards, dao));
	}

	/**
	 * Every stored card row is deleted and the incoming list inserted, but each incoming card
	 * first inherits bankLogo from the stored card with the same id. Example: stored card id 7 has
	 * a logo and incoming card id 7 has none; the new row keeps the old logo.
	 */
	static void writeCards(final List<Card> cards, final Dao<Card, Long> fakeCardData) throws SQLException {
		final List<Card> oldCards = fakeCardData.queryForAll();
		final List<Long> ids = new ArrayList<>();

		if (!CollectionUtils.isEmpty(oldCards)) {
			for (Card oldCard : oldCards) {
				ids.add(oldCard.dbId);
			}

			// Nested scan, so the work grows with stored cards times incoming cards; the first
			// stored card with a matching id wins.
			for (Card card : cards) {
				for (Card oldCard : oldCards) {
					if (card.id == oldCard.id) {
						card.bankLogo = oldCard.bankLogo;
						break;
					}
				}
			}

			// Deletes by dbId, the primary key, in batches of 100.
			deleteByIds(fakeCardData, ids);
		}

		if (!CollectionUtils.isEmpty(cards)) {
			createAll(fakeCardData, cards);
		}
	}

	/**
	 * Only updates rows in one transaction; it never inserts or deletes cards.
	 */
	public static void saveCardLogos(final List<Card> cards) throws SQLException {
		final Dao<Card, Long> cardDao = getDao2(DatabaseObject.Card);
		runInTransaction(cardDao, new PersistListTask(cards, cardDao));
	}

	/**
	 * For each stored card with hasLogo true, the first incoming card with the same id supplies
	 * bankLogo and the row is updated. Stored cards without hasLogo, or with no match in the list,
	 * keep their values.
	 */
	static void writeCardLogos(final List<Card> cards, final Dao<Card, Long> cardDao) throws SQLException {
		final List<Card> cardsWithLogos = cardDao.queryForEq("hasLogo", true);

		for (Card card : cardsWithLogos) {
			Card logoSource = null;

			for (Card cardWithLogo : cards) {
				if (cardWithLogo.id == card.id) {
					logoSource = cardWithLogo;
					break;
				}
			}

			if (logoSource != null) {
				card.bankLogo = logoSource.bankLogo;
				cardDao.update(card);
			}
		}
	}

	public static void clearCards() throws SQLException {
		final Dao<Card, Long> cardDao = getDao2(DatabaseObject.Card);
		runInTransaction(cardDao, new ClearDefaultSourceTask(cardDao));
	}

	public static void deleteCard(final long cardId) throws SQLException {
		final Dao<Card, Long> dao = getDao2(DatabaseObject.Card);
		// The card id is handed to a task run in one transaction on the card DAO.
		runInTransaction(dao, new SetDefaultSourceTask(dao, cardId));
	}

	public static void saveUserPayments(final List<UserPayment> payments) throws SQLException {
		final Dao<UserPayment, Long> userPaymentDao = getDao2(DatabaseObject.UserPayment);
		final Dao<UserPaymentParameter, Long> paymentParameterDao = getDao2(DatabaseObject.UserPaymentParameter);
		final Dao<UserAutoPaymentConfiguration, Long> userAutoPaymentDao = getDao2(DatabaseObject.UserAutoPaymentConfiguration);
		final Dao<UserThresholdPaymentConfiguration, Long> userThresholdPaymentDao = getDao2(DatabaseObject.UserThresholdPaymentConfiguration);

		// Four DAOs are handed to one task, so its work on payments, parameters and both
		// configuration tables commits or rolls back together.
		runInTransaction(userPaymentDao, new SyncFourDaoTask(payments, userPaymentDao, paymentParameterDao, userAutoPaymentDao, userThresholdPaymentDao));
	}

	public static void saveCardExtension(final CardExtension cardExt) throws SQLException {
		final Dao<CardExtension, String> cardExtensionDao = getDao2(DatabaseObject.CardExtension);
		// The extension and its detail parameters are written in one transaction.
		runInTransaction(cardExtensionDao, new CardExtensionSaveTask(cardExtensionDao, cardExt));
	}

	/**
	 * Extensions are keyed by the cardNumber string. The stored extension's detail parameters are
	 * deleted before the new ones are created or updated, so parameters dropped from the new
	 * extension do not remain.
	 */
	static void writeCardExtension(final Dao<CardExtension, String> cardExtensionDao, final CardExtension cardExtension) throws SQLException {
		final CardExtension oldCardExtension = cardExtensionDao.queryForId(cardExtension.cardNumber);
		// Raw Dao type, so the delete and createOrUpdateAll calls below take the parameter
		// collections unchecked.
		final Dao cardDetailsParameterDao = getDao2(DatabaseObject.CardDetailsParameter);

		if (oldCardExtension != null) {
			if (!CollectionUtils.isEmpty(oldCardExtension.cardDetailsParameters)) {
				cardDetailsParameterDao.delete(oldCardExtension.cardDetailsParameters);
			}
		}

		cardExtensionDao.createOrUpdate(cardExtension);
		createOrUpdateAll(cardDetailsParameterDao, cardExtension.cardDetailsParameters);
	}

	static void writeUserPayments(final List<UserPayment> payments, final Dao<UserPayment, Long> userPaymentDao,
			final Dao<UserPaymentParameter, Long> paymentParameterDao,
			final Dao<UserAutoPaymentConfiguration, Long> userAutoPaymentDao,
			final Dao<UserThresholdPaymentConfiguration, Long> userThresholdPaymentDao) throws SQLException {
		// Full replace of four tables: payments, their parameters and both configuration kinds are
		// cleared before anything is written, so a null or empty list leaves all four empty.
		TableUtils.clearTable(userPaymentDao.getConnectionSource(), DatabaseObject.UserPayment.getDtoClass());
		TableUtils.clearTable(userPaymentDao.getConnectionSource(), DatabaseObject.UserPaymentParameter.getDtoClass());
		TableUtils.clearTable(userPaymentDao.getConnectionSource(), DatabaseObject.UserAutoPaymentConfiguration.getDtoClass());
		TableUtils.clearTable(userPaymentDao.getConnectionSource(), DatabaseObject.UserThresholdPaymentConfiguration.getDtoClass());

		if (!CollectionUtils.isEmpty(payments)) {
			createAll(userPaymentDao, payments);

			for (UserPayment payment : payments) {

				if ((payment.autoPaymentConfiguration != null) || (payment.thresholdPaymentConfiguration != null)) {
					if (payment.autoPaymentConfiguration != null) {
						userAutoPaymentDao.create(payment.autoPaymentConfiguration);
					}

					if (payment.thresholdPaymentConfiguration != null) {
						userThresholdPaymentDao.createOrUpdate(payment.thresholdPaymentConfiguration);
					}

					// The payment row is written again after its configurations, so it is stored
					// with the configuration objects as they are after their own writes.
					userPaymentDao.createOrUpdate(payment);
				}

				if (!CollectionUtils.isEmpty(payment.parameters)) {
					for (UserPaymentParameter parameter : payment.parameters) {
						// Each parameter is pointed at its payment before insert so its foreign
						// column is set.
						parameter.userPayment = payment;
					}

					createAll(paymentParameterDao, payment.parameters);
				}
			}
		}
	}

	public static void saveUserContacts(final List<UserContact> userContacts) throws SQLException {
		final Dao<UserContact, Long> dao = getDao2(DatabaseObject.UserContact);
		// Runs the contact merge in one transaction on the contact DAO.
		runInTransaction(dao, new ListSaveTask(dao, userContacts));
	}

	/**
	 * Merges instead of replacing, with matching done by UserContact.equals through indexOf and
	 * removeAll. A matched stored contact takes the new values through copyFrom and keeps its own
	 * row, an unmatched incoming one is created, and stored ones left unmatched are deleted.
	 */
	static void writeUserContacts(final Dao<UserContact, Long> dao, final List<UserContact> contacts) throws SQLException {
		final List<UserContact> oldContacts = dao.queryForAll();

		for (UserContact contact : contacts) {
			final int index = oldContacts.indexOf(contact);

			if (index < 0) {
				dao.create(contact);
			} else {
				final UserContact oldContact = oldContacts.get(index);
				oldContact.copyFrom(contact);
				dao.update(oldContact);
			}
		}

		// After this, oldContacts holds only stored contacts equal to none of the incoming ones,
		// which are the rows to delete.
		oldContacts.removeAll(contacts);

		if (!CollectionUtils.isEmpty(oldContacts)) {
			dao.delete(oldContacts);
		}
	}

	/**
	 * Loads all commissions and all rules in two queries and joins them in memory by commission
	 * id; a SQLException at any step yields an empty list instead of a partial result.
	 */
	public static List<Commission> loadCommissions() {
		final boolean logVerbose = MelneLinLog.isVerboseEnabled(LOG_TAG);
		if (logVerbose) {
			MelneLinLog.logVerbose(LOG_TAG, "In DatabaseUtils.loadCommissionsOrEmptyList(...): about to load commissions from DB");
		}

		List<Commission> commissions = null;
		try {
			commissions = DatabaseUtils2.<Commission, Long>getDao2(DatabaseObject.Commission).queryForAll();

			final List<CommissionRule> rules = DatabaseUtils2.<CommissionRule, Long>getDao2(DatabaseObject.CommissionRule).queryForAll();

			final Map<Long, List<CommissionRule>> rulesByCommissionId = new TreeMap<>();
			// Groups rules by rule.commission.id, so every stored rule needs a non-null commission
			// reference; only its id is read.
			for (CommissionRule rule : rules) {
				if (!rulesByCommissionId.containsKey(rule.commission.id)) {
					rulesByCommissionId.put(rule.commission.id, new LinkedList<CommissionRule>());
				}
				rulesByCommissionId.get(rule.commission.id).add(rule);
			}

			for (Commission commission : commissions) {
				commission.rules = rulesByCommissionId.get(commission.id);
				// Commissions with no rules get an immutable empty list rather than null.
				if (commission.rules == null) {
					commission.rules = Collections.emptyList();
				}
			}

		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadCommissionsOrEmptyList(...): failed to load data from DB: ", e);
			}
			commissions = Collections.emptyList();
		}

		return commissions;
	}

	public static void saveUserOperationReports(List<UserOperationReport> reports) throws SQLException {
		final Dao<UserOperationReport, Long> userOperationReportDao = getDao2(DatabaseObject.UserOperationReport);
		final Dao<UserOperationReportParameter, Long> parameterDao = getDao2(DatabaseObject.UserOperationReportParameter);
		final Dao<UserCommissionReport, Long> commissionReportDao = getDao2(DatabaseObject.UserCommissionReport);

		// Three DAOs, one transaction on the report DAO.
		runInTransaction(userOperationReportDao, new TripleDaoSaveTask(reports, userOperationReportDao, parameterDao, commissionReportDao));
	}

	/**
	 * Treats transactionId as the identity of a report: for each incoming report, stored reports
	 * with the same transactionId are deleted with their parameters and commission reports, and
	 * their userId is carried onto the new row.
	 */
	static void writeUserOperationReports(final List<UserOperationReport> reports, final Dao<UserOperationReport, Long> userPayReportDao,
			final Dao<UserOperationReportParameter, Long> parameterDao,
			final Dao<UserCommissionReport, Long> commissionReportDao) throws SQLException {

		//process old data before inserting a new one
		SparseLongArray operationIds = null;
		SparseLongArray parameterIds = null;
		SparseLongArray commissionReportIds = null;

		List<UserOperationReport> oldReports;
		SparseObjectArray<String> oldUserIdByTransactionId = null;

		for (UserOperationReport report : reports) {
			// One query per incoming report, so the cost grows with the list size.
			oldReports = userPayReportDao.queryForEq("transactionId", report.transactionId);

			if (!CollectionUtils.isEmpty(oldReports)) {
				// The id arrays and the userId map are created lazily and stay null when no stored
				// report matches any incoming transactionId.
				if (operationIds == null) {
					operationIds = new SparseLongArray();
				}

				if (oldUserIdByTransactionId == null) {
					oldUserIdByTransactionId = new SparseObjectArray<>();
				}

				for (int i = 0, oldReportsSize = oldReports.size(); i < oldReportsSize; i++) {
					final UserOperationReport oldReport = oldReports.get(i);
					operationIds.append(operationIds.getSize(), oldReport.dbId);
					// When several stored rows share a transactionId, the last one put supplies
					// the userId.
					oldUserIdByTransactionId.put(oldReport.transactionId, oldReport.userId);

					if (!CollectionUtils.isEmpty(oldReport.parameters)) {
						if (parameterIds == null) {
							parameterIds = new SparseLongArray();
						}

						for (UserOperationReportParameter parameter : oldReport.parameters) {
							parameterIds.append(parameterIds.getSize(), parameter.dbId);
						}
					}

					if (!CollectionUtils.isEmpty(oldReport.getCommissionReports())) {
						if (commissionReportIds == null) {
							commissionReportIds = new SparseLongArray();
						}

						for (UserCommissionReport oldCommissionReport : oldReport.commissionReports) {
							// Commission reports are collected by their id field, while operations
							// and parameters are collected by dbId.
							commissionReportIds.append(commissionReportIds.getSize(), oldCommissionReport.id);
						}
					}
				}
			}
		}

		// All three deletes run in batches of 100 through deleteByIdSet, before any insert.
		deleteByIdSet(userPayReportDao, operationIds);
		deleteByIdSet(parameterDao, parameterIds);
		deleteByIdSet(commissionReportDao, commissionReportIds);

		if (!CollectionUtils.isEmpty(reports)) {
			for (int i = 0, reportsSize = reports.size(); i < reportsSize; i++) {
				final UserOperationReport report = reports.get(i);
				// A non-null stored userId overrides the incoming one; when none is stored the
				// report keeps its own userId.
				final String userId = oldUserIdByTransactionId == null ? null : oldUserIdByTransactionId.get(report.transactionId);
				if (userId != null) {
					report.userId = userId;
				}
			}

			// Reports are inserted before their children so the children can reference them.
			createAll(userPayReportDao, reports);

			for (int i = 0, reportsSize = reports.size(); i < reportsSize; i++) {
				final UserOperationReport report = reports.get(i);
				if (!CollectionUtils.isEmpty(report.parameters)) {
					for (UserOperationReportParameter parameter : report.parameters) {
						// Points each parameter back at its report so the foreign column is set on
						// insert.
						parameter.userOperationReport = report;
					}

					createAll(parameterDao, report.parameters);
				}

				if (report.commissionReports != null) {
					for (UserCommissionReport commissionReport : report.commissionReports) {
						commissionReport.userOperationReport = report;
					}
				}

				createAll(commissionReportDao, report.commissionReports);
			}
		}
	}

	/**
	 * Reads the single profile row with id 0 and attaches every terminal parameter row; returns
	 * null when no profile is stored or any query fails.
	 */
	public static UserProfile loadUserProfile() {
		final Dao<UserProfile, Long> userProfileDao;
		final Dao<UserTerminalParam, Long> userTerminalParamDao;

		UserProfile userProfile = null;

		try {
			userProfileDao = getDao2(DatabaseObject.UserProfile);
			userTerminalParamDao = getDao2(DatabaseObject.UserTerminalParam);

			userProfile = userProfileDao.queryForId(0L);

			if (userProfile != null) {
				userProfile.terminalParams = userTerminalParamDao.queryForAll();
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserProfile(...): failed to load user profile from DB", e);
			}
			userProfile = null;
		}

		return userProfile;
	}

	public static List<UserPayment> loadUserPayments() {
		List<UserPayment> userPayments = null;

		try {
			// loadList already turns failures into an empty list, so only the configuration
			// refreshes below can reach the catch.
			userPayments = loadList(DatabaseObject.UserPayment);

			if (!CollectionUtils.isEmpty(userPayments)) {
				final Dao<UserAutoPaymentConfiguration, Long> userAutoPaymentDao = getDao2(DatabaseObject.UserAutoPaymentConfiguration);
				final Dao<UserThresholdPaymentConfiguration, Long> userThresholdPaymentDao = getDao2(DatabaseObject.UserThresholdPaymentConfiguration);

				for (UserPayment userPayment : userPayments) {
					if (userPayment.autoPaymentConfiguration != null) {
						// refresh reloads each configuration's columns from its table row, filling
						// the object the payment row points to.
						userAutoPaymentDao.refresh(userPayment.autoPaymentConfiguration);
					}

					if (userPayment.thresholdPaymentConfiguration != null) {
						userThresholdPaymentDao.refresh(userPayment.thresholdPaymentConfiguration);
					}
				}
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserPayments(...): failed to load user payments from DB: ", e);
			}

			userPayments = Collections.emptyList();
		}

		return userPayments;
	}

	/**
	 * Returns only invoices flagged isUserInvoice, the same set writeUserInvoices replaces; an
	 * empty list also means failure.
	 */
	public static List<Invoice> loadUserInvoices() {
		List<Invoice> invoices;
		try {
			final QueryBuilder<Invoice, Long> userInvoiceQueryBuilder = DatabaseUtils2.<Invoice, Long>getDao2(DatabaseObject.Invoice).queryBuilder();
			final Where<Invoice, Long> userInvoicesWhere = userInvoiceQueryBuilder.where();
			invoices = userInvoicesWhere.eq("isUserInvoice", true).query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserInvoicesOrEmptyList(...): failed to load user invoice from DB: ", e);
			}

			invoices = Collections.emptyList();
		}

		return invoices;
	}

	public static void updateCardToCardHistory(final String cardNumber, final String customName) throws SQLException {
		final Dao<CardToCardHistory, Long> cardHistoryDao = getDao2(DatabaseObject.CardToCardHistory);
		// The card number and new name go to a task run in one transaction on the history DAO.
		runInTransaction(cardHistoryDao, new CustomNameUpdateTask(cardHistoryDao, customName, cardNumber));
	}

	public static void saveCardToCardHistories(final List<CardToCardHistory> histories) throws SQLException {
		final Dao<CardToCardHistory, Long> cardHistoryDao = getDao2(DatabaseObject.CardToCardHistory);
		// The list goes to a task run in one transaction on the history DAO.
		runInTransaction(cardHistoryDao, new CardHistoryResetTask(cardHistoryDao, histories));
	}

	/**
	 * Filters by serviceId within the given list and sorts by the order column ascending; errors
	 * give an empty list.
	 */
	public static List<CardToCardHistory> loadCardToCardHistories(final List<Long> serviceIds) {
		List<CardToCardHistory> cardNumbers;
		try {
			final Dao<CardToCardHistory, Long> cardHistoryDao = getDao2(DatabaseObject.CardToCardHistory);

			final QueryBuilder<CardToCardHistory, Long> queryBuilder = cardHistoryDao.queryBuilder().orderBy("order", true);
			cardNumbers = queryBuilder.where().in("serviceId", serviceIds).query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserPayments(...): failed to load user cards from DB: ", e);
			}

			cardNumbers = Collections.emptyList();
		}

		return cardNumbers;
	}

	/**
	 * Cards come back sorted by id ascending. Only cards whose bankName passes
	 * MdmUtils.isMelnelinBrandingCode get an extension looked up; the others keep whatever
	 * extension they were read with.
	 */
	public static List<Card> loadUserCards() {
		List<Card> cards = null;
		try {
			cards = DatabaseUtils2.<Card, Long>getDao2(DatabaseObject.Card).queryBuilder().orderBy("id", true).query();

			if (!CollectionUtils.isEmpty(cards)) {
				final Dao<CardExtension, String> cardExtDao = getDao2(DatabaseObject.CardExtension);
				QueryBuilder<CardExtension, String> cardExtQB;
				for (Card card : cards) {
					if (MdmUtils.isMelnelinBrandingCode(card.bankName)) {
						final String cardSuffix = SmsCardBalances.lastFourDigits(card.cardNumber);

						// match the extension by the last four digits of its card number
						cardExtQB = cardExtDao.queryBuilder();
						// For a 16-character cardNumber, length minus 3 is 13, so substr yields
						// characters 13 to 16. The suffix is bound as a SelectArg rather than
						// pasted into the SQL, and with several matching extensions the first row
						// returned is attached.
						cardExtQB.where().raw(String.format(
								"substr(%s, length(%s) - 3)=?",
								"cardNumber", "cardNumber"
						), new SelectArg(SqlType.STRING, cardSuffix));

						card.extension = cardExtQB.queryForFirst();
					}
				}
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserCardsOrEmptyList(...): failed to load user cards from DB: ", e);
			}

			cards = Collections.emptyList();
		}

		return cards;
	}

	public static List<Card> loadCardsForCardToCard() {
		List<Card> cards = null;
		try {
			// Only cards whose hasKpToken is true, the flag setCardToken writes.
			cards = DatabaseUtils2.<Card, Long>getDao2(DatabaseObject.Card).queryForEq("hasKpToken", true);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserCardsForCardToCard(...): failed to load user cards from DB: ", e);
			}

			cards = Collections.emptyList();
		}

		return cards;
	}

	/**
	 * Newest first by dateCreatedMillis; an empty list also means failure.
	 */
	public static List<UserOperationReport> loadOperationReportsByUser(final String userId) {
		List<UserOperationReport> operationReports;

		try {
			final QueryBuilder<UserOperationReport, Long> reportQueryBuilder = DatabaseUtils2.<UserOperationReport, Long>getDao2(DatabaseObject.UserOperationReport).queryBuilder()
					.orderBy("dateCreatedMillis", false);
			final Where<UserOperationReport, Long> reportWhere = reportQueryBuilder.where();
			reportWhere.eq("userId", userId);
			operationReports = reportQueryBuilder.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserOperationReportsOrEmptyList(...): failed to load user operation reports: ", e);
			}

			operationReports = Collections.emptyList();
		}

		return operationReports;
	}

	public static List<UserOperationReport> loadOperationReportsBetween(final long from, final long to) {
		List<UserOperationReport> operationReports;

		try {
			final QueryBuilder<UserOperationReport, Long> reportQueryBuilder = DatabaseUtils2.<UserOperationReport, Long>getDao2(DatabaseObject.UserOperationReport)
					.queryBuilder().orderBy("dateCreatedMillis", false);
			final Where<UserOperationReport, Long> reportWhere = reportQueryBuilder.where();

			// Both bounds are inclusive and only FINISHED reports count. Example: from 1000 and to
			// 2000 include a report created at exactly 2000.
			reportWhere.ge("dateCreatedMillis", from)
					.and()
					.le("dateCreatedMillis", to)
					.and()
					.eq("status", PaymentState.FINISHED.name());

			operationReports = reportQueryBuilder.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserOperationReportsOrEmptyList(...): failed to load user operation reports: ", e);
			}

			operationReports = Collections.emptyList();
		}

		return operationReports;
	}

	public static List<UserOperationReport> loadRecentOperationReports(final long limit) {
		return loadRecentOperationReports(null, limit);
	}

	/**
	 * Newest first, at most limit rows; only of the given services unless serviceIds is null.
	 */
	public static List<UserOperationReport> loadRecentOperationReports(final Collection<Long> serviceIds, final long limit) {
		List<UserOperationReport> operationReports;

		try {
			final QueryBuilder<UserOperationReport, Long> reportQueryBuilder = DatabaseUtils2.<UserOperationReport, Long>getDao2(DatabaseObject.UserOperationReport)
					.queryBuilder().orderBy("dateCreatedMillis", false).limit(limit);
			// where() is opened only for a filter, so with null serviceIds the query has no WHERE
			// clause at all.
			if (serviceIds != null) {
				reportQueryBuilder.where().in("serviceId", serviceIds);
			}

			operationReports = reportQueryBuilder.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserOperationReportsOrEmptyList(...): failed to load user operation reports: ", e);
			}

			operationReports = Collections.emptyList();
		}

		return operationReports;
	}

	/**
	 * Matches paymentId; an empty list also means failure.
	 */
	public static List<UserOperationReport> loadOperationReportsByPayment(final long paymentId) {
		List<UserOperationReport> operationReports;

		try {
			operationReports = DatabaseUtils2.<UserOperationReport, Long>getDao2(DatabaseObject.UserOperationReport).queryForEq("paymentId", paymentId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserOperationReports(...): failed to load user operation reports: ", e);
			}

			operationReports = Collections.emptyList();
		}

		return operationReports;
	}

	/**
	 * loadList returns an empty list on any exception.
	 */
	public static List<UserContact> loadUserContacts() {
		return loadList(DatabaseObject.UserContact);
	}

	/**
	 * Returns the first contact whose phoneNumber is any of the given numbers. An empty list
	 * returns null without a query, and a failure also leaves null.
	 */
	public static UserContact loadUserContactByPhones(final List<String> phoneNumbers) {
		UserContact foundContact = null;

		if (!CollectionUtils.isEmpty(phoneNumbers)) {
			try {
				final Dao<UserContact, Long> messageContactDao = getDao2(DatabaseObject.UserContact);

				final QueryBuilder<UserContact, Long> messageContactQueryBuilder = messageContactDao.queryBuilder();
				final Where<UserContact, Long> messageContactWhere = messageContactQueryBuilder.where();

				messageContactWhere.in("phoneNumber", phoneNumbers);

				foundContact = messageContactQueryBuilder.queryForFirst();
			} catch (SQLException e) {
				if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
					MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadFirstUserContactByPhoneNumberOrNull(...): failed to load user contact: ", e);
				}
			}
		}

		return foundContact;
	}

	public static UserContact loadUserContact(final long userContactId) {
		UserContact userContact;

		try {
			userContact = DatabaseUtils2.<UserContact, Long>getDao2(DatabaseObject.UserContact).queryForId(userContactId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUserContact(...): failed to load user contact info: ", e);
			}

			userContact = null;
		}

		return userContact;
	}

	/**
	 * The range must have prefix equal to normalizedPhone and start at most phone and end at least
	 * phone, both inclusive. Example: start 1000 and end 1999 match phone 1000, 1500 and 1999.
	 * Only the first match is returned; null when none matches or on failure.
	 */
	public static OperatorCodeRange findOperatorCodeRange(final long normalizedPhone, final long phone) {
		OperatorCodeRange range;

		try {
			final Dao<OperatorCodeRange, Long> dao = getDao2(DatabaseObject.OperatorCodeRange);
			final QueryBuilder<OperatorCodeRange, Long> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("prefix", normalizedPhone)
					.and().le("start", phone)
					.and().ge("end", phone);

			range = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.findSingleRangeOrNull(...): got SQLException while selecting operator code: ", e);
			}
			range = null;
		}

		return range;
	}

	public static List<News> loadNewsByEntry(final long entryId) {
		List<News> newsList;

		try {
			final Dao<News, Long> dao = getDao2(DatabaseObject.News);

			// Matches entryId; an empty list also means failure.
			newsList = dao.queryForEq("entryId", entryId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMelnelinNews(...): got SQLException while selecting operator code: ", e);
			}
			newsList = Collections.emptyList();
		}

		return newsList;
	}

	public static List<UnicomCity> loadUnicomCities() {
		return loadList(DatabaseObject.UnicomCity);
	}

	public static List<LeftMenuHiddenScreen> loadLeftMenuHiddenScreens() {
		return loadList(DatabaseObject.LeftMenuHiddenScreen);
	}

	public static List<UnicomCheck> loadUnicomChecks() {
		return loadList(DatabaseObject.UnicomCheck);
	}

	public static List<UnicomOffer> loadUnicomOffers(final UnicomCreditType creditType) {
		List<UnicomOffer> offers;

		try {
			final Dao<UnicomOffer, Long> dao = getDao2(DatabaseObject.UnicomOffer);

			// creditType is compared through ORMLite's persister for that field.
			offers = dao.queryForEq("creditType", creditType);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUnicomOffers(...): got SQLException while selecting operator code: ", e);
			}
			offers = Collections.emptyList();
		}

		return offers;
	}

	public static List<UnicomOrganization> loadUnicomOrganizations() {
		return loadList(DatabaseObject.UnicomOrganization);
	}

	public static UnicomCheckExtended loadUnicomCheckExtended(final long paymentId) {
		UnicomCheckExtended extended;
		try {
			// Looked up by primary key; null when absent or on failure, with no way for the caller
			// to tell which.
			extended = DatabaseUtils2.<UnicomCheckExtended, Long>getDao2(DatabaseObject.UnicomCheckExtended).queryForId(paymentId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUnicomCheckExtended(...): got SQLException while selecting operator code: ", e);
			}
			extended = null;
		}

		return extended;
	}

	public static UnicomOfferDetails loadUnicomOfferDetails(final long offerId) {
		UnicomOfferDetails details;
		try {
			final Dao<UnicomOfferDetails, Long> unicomOfferDetailsDao = getDao2(DatabaseObject.UnicomOfferDetails);

			// Looked up by primary key; null when absent or on failure.
			details = unicomOfferDetailsDao.queryForId(offerId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUnicomOfferDetails(...): got SQLException while selecting operator code: ", e);
			}
			details = null;
		}

		return details;
	}

	public static UnicomFilter loadUnicomFilter(final long offerId) {
		UnicomFilter filter;
		try {
			final Dao<UnicomFilter, Long> unicomFilterDao = getDao2(DatabaseObject.UnicomFilter);

			// Looked up by primary key; null when absent or on failure.
			filter = unicomFilterDao.queryForId(offerId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadUnicomFilter(...): got SQLException while selecting operator code: ", e);
			}
			filter = null;
		}

		return filter;
	}

	/**
	 * Issues one INSERT per item in iteration order; an empty collection writes nothing, and the
	 * first failing insert throws out of the loop.
	 */
	static <T> void createAll(final Dao<T, ?> dao, final Collection<T> values) throws SQLException {
		if (!CollectionUtils.isEmpty(values)) {
			for (T dto : values) {
				dao.create(dto);
			}
		}
	}

	/**
	 * Counts items that were updated rather than created. Example: three items of which two
	 * already exist return 2.
	 */
	static <T> int createOrUpdateAll(final Dao<T, ?> dao, final Collection<T> values) throws SQLException {
		int result = 0;
		if (!CollectionUtils.isEmpty(values)) {
			for (T dto : values) {
				result += (dao.createOrUpdate(dto).isUpdated() ? 1 : 0);
			}
		}
		return result;
	}

	/**
	 * With a null where the delete builder has no condition and removes every row of the table.
	 */
	public static <T, ID> void deleteWhere(final Dao<T, ID> dao, final Where<T, ID> where) throws SQLException {
		final DeleteBuilder<T, ID> deleteBuilder = dao.deleteBuilder();
		if (where != null) {
			deleteBuilder.setWhere(where);
		}
		deleteBuilder.delete();
	}

	/**
	 * Batches of 100 ids per deleteIds call. Example: 250 ids give deletes of 100 and 100 inside
	 * the loop and 50 after it.
	 */
	public static <T, ID> void deleteByIds(final Dao<T, ID> dao, final Collection<ID> ids) throws SQLException {
		if (!CollectionUtils.isEmpty(ids)) {
			final List<ID> idsNotDeleted = new ArrayList<>(100);

			for (ID id : ids) {
				idsNotDeleted.add(id);

				if (idsNotDeleted.size() >= 100) {
					dao.deleteIds(idsNotDeleted);
					idsNotDeleted.clear();
				}
			}

			if (!idsNotDeleted.isEmpty()) {
				dao.deleteIds(idsNotDeleted);
			}
		}
	}

	/**
	 * Same batching of 100 as deleteByIds, for ids held in an SparseLongArray.
	 */
	public static <T> void deleteByIdSet(final Dao<T, Long> dao, final SparseLongArray ids) throws SQLException {
		if (!CollectionUtils.isEmpty(ids)) {
			final List<Long> idsNotDeleted = new ArrayList<>(100);

			// Reads positions 0 to getSize()-1, which matches how the arrays in this class are
			// filled by appending at getSize().
			final int size = ids.getSize();

			for (int i = 0; i < size; i++) {
				idsNotDeleted.add(ids.get(i));

				if (idsNotDeleted.size() >= 100) {
					dao.deleteIds(idsNotDeleted);
					idsNotDeleted.clear();
				}
			}

			if (!idsNotDeleted.isEmpty()) {
				dao.deleteIds(idsNotDeleted);
			}
		}
	}

	public static void saveNews(final List<News> news) throws SQLException {
		final Dao<News, Long> newsDao = getDao2(DatabaseObject.News);
		// The list goes to a task run in one transaction on the news DAO.
		runInTransaction(newsDao, new ListReplaceTask(news, newsDao));
	}

	/**
	 * Upserts each item by id; stored news missing from the list are kept.
	 */
	static void writeNews(final List<News> news, final Dao<News, Long> newsDao) throws SQLException {
		for (News item : news) {
			newsDao.createOrUpdate(item);
		}
	}

	public static void saveServiceProviders(final ServiceCatalog catalog) throws SQLException {
		final Dao<Service, Long> servicesDao = getDao2(DatabaseObject.Service);
		final Dao<ServiceProviderDTO, Long> providersDao = getDao2(DatabaseObject.ServiceProvider);

		runInTransaction(servicesDao, new LinkedRecordSaveTask(catalog, servicesDao, providersDao));
	}

	/**
	 * Removes services whose provider column is not 0, then inserts the catalog services, so
	 * services with provider 0 survive. The provider table is fully replaced.
	 */
	static void writeServiceProviders(ServiceCatalog serviceCatalog, Dao<Service, Long> servicesDao, Dao<ServiceProviderDTO, Long> providersDao) throws SQLException {
		deleteWhere(servicesDao, servicesDao.queryBuilder().where().ne("provider", 0L));

		if (!CollectionUtils.isEmpty(serviceCatalog.services)) {
			createAll(servicesDao, serviceCatalog.services);
		}

		TableUtils.clearTable(providersDao.getConnectionSource(), ServiceProviderDTO.class);

		if (!CollectionUtils.isEmpty(serviceCatalog.providers)) {
			createAll(providersDao, serviceCatalog.providers);
		}
	}

	public static Bin loadBinByCardNumber(final String cardNumber) {
		Bin bin;

		try {
			final Dao<Bin, Long> binDao = getDao2(DatabaseObject.Bin);
			final QueryBuilder<Bin, Long> queryBuilder = binDao.queryBuilder();
			// cardNumber is bound as a parameter; the clause keeps bins whose whole prefix equals
			// the start of the card number.
			final List<Bin> bins = queryBuilder.where().raw("substr(?,1,length(prefix))=prefix", new SelectArg(SqlType.STRING, cardNumber)).query();

			if (bins.size() > 0) {
				bin = bins.get(0);

				// the longest matching prefix wins
				for (Bin binAt : bins) {
					// Example: prefixes 12 and 1234 both match card 12345678, and this keeps 1234.
					// On equal lengths the earlier row stays, since only a strictly longer prefix
					// replaces it.
					if (binAt.prefix.length() > bin.prefix.length()) {
						bin = binAt;
					}
				}
			} else {
				bin = null;
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.getBinByCardNumber(...): got SQLException while selecting BIN info: ", e);
			}
			bin = null;
		}

		return bin;
	}

	public static void saveBins(final List<Bin> bins) throws SQLException {
		final Dao<Bin, Long> binDao = getDao2(DatabaseObject.Bin);
		// The list goes to a task run in one transaction on the bin DAO.
		runInTransaction(binDao, new ListRefreshTask(bins, binDao));
	}

	/**
	 * Upserts each bin by id; stored bins missing from the list are kept.
	 */
	static void writeBins(final List<Bin> bins, final Dao<Bin, Long> binDao) throws SQLException {
		for (Bin bin : bins) {
			binDao.createOrUpdate(bin);
		}
	}

	public static void saveInsuranceTypes(final List<InsuranceType> types, final boolean deleteAll) throws SQLException {
		final Dao<InsuranceType, Long> insuranceDao = getDao2(DatabaseObject.InsuranceType);
		final Dao variantsDao = getDao2(DatabaseObject.InsuranceVariant);
		// Both DAOs and the deleteAll flag go to one task under the insurance DAO's transaction.
		runInTransaction(insuranceDao, new InsuranceTypeSyncTask(deleteAll, insuranceDao, variantsDao, types));
	}

	public static void saveUnicomCities(final List<UnicomCity> cities) throws SQLException {
		final Dao<UnicomCity, Long> unicomCityDao = getDao2(DatabaseObject.UnicomCity);
		runInTransaction(unicomCityDao, new ListPurgeTask(cities, unicomCityDao));
	}

	/**
	 * Full replace: the table is emptied, then the list inserted.
	 */
	static void writeUnicomCities(final List<UnicomCity> cities, final Dao<UnicomCity, Long> unicomCityDao) throws SQLException {
		TableUtils.clearTable(unicomCityDao.getConnectionSource(), UnicomCity.class);

		createAll(unicomCityDao, cities);
	}

	/**
	 * Returns the stored text for questionId, or an empty string when none is stored or on
	 * failure.
	 */
	public static String loadUnsentConversation(final long questionId) {
		String conversationText = "";
		try {
			final Dao<UnsentConversation, Long> unsentConversationDao = getDao2(DatabaseObject.UnsentConversation);

			final UnsentConversation unsentConversation = unsentConversationDao.queryForId(questionId);
			if (unsentConversation != null) {
				conversationText = unsentConversation.text;
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.getUnsentConversation(...): failed to load unsent conversation: ", e);
			}
		}
		return conversationText;
	}

	/**
	 * Builds a fresh row and upserts it by its id; failures are logged and swallowed, so callers
	 * never see an exception.
	 */
	public static void saveUnsentConversation(final long questionId, final String conversationText) {
		try {
			final Dao<UnsentConversation, Long> unsentConversationDao = getDao2(DatabaseObject.UnsentConversation);

			final UnsentConversation unsentConversation = new UnsentConversation();
			unsentConversation.text = conversationText;
			unsentConversation.questionId = questionId;

			unsentConversationDao.createOrUpdate(unsentConversation);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.saveUnsentConversation(...): failed to save unsent conversation: ", e);
			}
		}
	}

	public static List<PromoCodeAchievement> loadPromoCodeAchievements() {
		return loadList(DatabaseObject.PromoCodeAchievement);
	}

	public static List<PromoCodeReferral> loadPromoCodeReferrals() {
		return loadList(DatabaseObject.PromoCodeReferral);
	}

	/**
	 * Reads the first row with key Preferences.vendor, the same key savePreferencesVendor writes;
	 * an empty string when absent or on failure.
	 */
	public static String loadPreferencesVendor() {
		String preferencesVendor = "";
		try {
			final Dao<KeyValue, Long> keyValueDao = getDao2(DatabaseObject.KeyValue);

			final List<KeyValue> keyValues = keyValueDao.queryForEq("key", "Preferences.vendor");

			if (!CollectionUtils.isEmpty(keyValues)) {
				preferencesVendor = keyValues.get(0).value;
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.getPreferencesVendor(...): got SQLException while selecting Preferences info: ", e);
			}
		}

		return preferencesVendor;
	}

	public static void savePreferencesVendor(final String prefVendor) throws SQLException {
		final Dao<KeyValue, Long> keyValueDao = getDao2(DatabaseObject.KeyValue);
		// Upserts the row with the same key loadPreferencesVendor reads.
		keyValueDao.createOrUpdate(new KeyValue("Preferences.vendor", prefVendor));
	}

	public static List<IdentityGroup> loadIdentityGroups() {
		List<IdentityGroup> identities = null;
		final boolean logVerbose = MelneLinLog.isVerboseEnabled(LOG_TAG);
		if (logVerbose) {
			MelneLinLog.logVerbose(LOG_TAG, "In DatabaseUtils.loadIdentityGroups(...): about to load identity groups from DB");
		}
		try {
			// Sorted by the order column ascending; an empty list also means failure.
			identities = DatabaseUtils2.<IdentityGroup, Long>getDao2(DatabaseObject.IdentityGroup).queryBuilder().orderBy("order", true).query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadIdentityGroups(...): failed to load data from DB: ", e);
			}
			identities = Collections.emptyList();
		}
		return identities;
	}

	public static void saveIdentityGroups(final List<IdentityGroup> identityGroups) throws SQLException {
		final Dao<IdentityGroup, Long> identityGroupDao = getDao2(DatabaseObject.IdentityGroup);
		final Dao<IdentityField, Long> identityFieldDao = getDao2(DatabaseObject.IdentityField);
		final Dao<IdentityFieldValue, Long> identityFieldValueDao = getDao2(DatabaseObject.IdentityFieldValue);

		// The transaction is opened on the identity field DAO, though the group DAO is also passed
		// to the task.
		runInTransaction(identityFieldDao,
				new QuadDaoSaveTask(identityGroups, identityGroupDao, identityFieldDao, identityFieldValueDao));
	}

	/**
	 * Full replace of all three tables, rebuilt parent first: groups, then each group's fields,
	 * then each field's values.
	 */
	static void writeIdentityGroups(final List<IdentityGroup> identityGroups, final Dao<IdentityGroup, Long> identityGroupDao,
			final Dao<IdentityField, Long> identityFieldDao, final Dao<IdentityFieldValue, Long> identityFieldValueDao) throws SQLException {
		TableUtils.clearTable(identityFieldDao.getConnectionSource(), IdentityGroup.class);
		TableUtils.clearTable(identityFieldDao.getConnectionSource(), IdentityField.class);
		TableUtils.clearTable(identityFieldDao.getConnectionSource(), IdentityFieldValue.class);

		createAll(identityGroupDao, identityGroups);

		for (IdentityGroup identityGroup : identityGroups) {
			if (!CollectionUtils.isEmpty(identityGroup.fields)) {
				createAll(identityFieldDao, identityGroup.fields);

				for (IdentityField identityField : identityGroup.fields) {
					if (!CollectionUtils.isEmpty(identityField.values)) {
						createAll(identityFieldValueDao, identityField.values);
					}
				}
			}
		}
	}

	public static Landing loadLanding(final long landingId) {
		Landing landing;

		try {
			final Dao<Landing, Long> landingDao = getDao2(DatabaseObject.Landing);
			// Looked up by primary key; null when absent or on failure.
			landing = landingDao.queryForId(landingId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadLanding(...): failed to load landing info from DB: ", e);
			}

			landing = null;
		}

		return landing;
	}

	public static void saveLanding(final Landing landing) throws SQLException {
		final Dao<Landing, Long> landingDao = getDao2(DatabaseObject.Landing);
		// The landing goes to a task run in one transaction on the landing DAO.
		runInTransaction(landingDao, new LandingSaveTask(landingDao, landing));
	}

	public static void deleteLanding(final long id) throws SQLException {
		final Dao<Landing, Long> landingDao = getDao2(DatabaseObject.Landing);
		// The id goes to a task run in one transaction on the landing DAO.
		runInTransaction(landingDao, new DeleteByIdTask(landingDao, id));
	}

	public static List<SmsCardBalance> loadSmsCardBalances() {
		return loadList(DatabaseObject.SmsCardBalance);
	}

	/**
	 * Keeps balances whose date is at least minCreated, inclusive.
	 */
	public static List<SmsCardBalance> loadSmsCardBalancesFrom(final long minCreated) {
		List<SmsCardBalance> balances;
		try {
			final Dao<SmsCardBalance, Long> smsCardBalanceDao = getDao2(DatabaseObject.SmsCardBalance);
			final QueryBuilder<SmsCardBalance, Long> queryBuilder = smsCardBalanceDao.queryBuilder();
			final Where<SmsCardBalance, Long> where = queryBuilder.where();
			where.ge("date", minCreated);
			balances = queryBuilder.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadSmsCardBalanceList(...): failed to load data from DB: ", e);
			}
			balances = Collections.emptyList();
		}

		return balances;
	}

	public static void saveSmsCardBalances(final List<SmsCardBalance> balances, final boolean writeNewOnly) throws SQLException {
		final Dao<SmsCardBalance, Long> smsCardBalanceDao = getDao2(DatabaseObject.SmsCardBalance);
		// The list and flag go to a task run in one transaction.
		runInTransaction(smsCardBalanceDao, new DaoListFlagTask(smsCardBalanceDao, balances, writeNewOnly));
	}

	static void writeSmsCardBalances(final Dao<SmsCardBalance, Long> smsCardBalanceDao, final List<SmsCardBalance> balances,
			final boolean writeNewOnly) throws SQLException {
		// Without writeNewOnly, stored balances are merged in, but any stored balance whose suffix
		// matches an incoming balance's suffix is dropped first; with writeNewOnly only the
		// incoming balances are written. Example: stored balances for suffixes A and B and
		// incoming ones for B leave stored A and incoming B. The HashSet merges duplicates through
		// SmsCardBalance equals and hashCode.
		final Set<SmsCardBalance> set = new HashSet<>();
		if (!writeNewOnly) {
			// loadSmsCardBalances swallows its own failures as an empty list, in which case the
			// merge keeps only the incoming balances.
			set.addAll(loadSmsCardBalances());
			for (int i = 0, balancesSize = balances.size(); i < balancesSize; i++) {
				final SmsCardBalance balance = balances.get(i);
				final Collection<SmsCardBalance> balancesByCardSuffix = SmsCardBalances.filterBySuffix(set, balance.suffix);
				if (!CollectionUtils.isEmpty(balancesByCardSuffix)) {
					set.removeAll(balancesByCardSuffix);
				}
			}
		}
		set.addAll(balances);

		// The table is emptied and the merged set rewritten, so the final content is exactly the
		// set.
		TableUtils.clearTable(smsCardBalanceDao.getConnectionSource(), DatabaseObject.SmsCardBalance.getDtoClass());
		createAll(smsCardBalanceDao, set);
	}

	public static List<SmsOperation> loadCardSuffixesFromOperations() {
		List<SmsOperation> result;
		try {
			final Dao<SmsOperation, Long> smsOperationDao = getDao2(DatabaseObject.SmsOperation);
			QueryBuilder<SmsOperation, Long> qb = smsOperationDao.queryBuilder();
			// Returns distinct cardSuffix and bankName pairs from stored operations; only those
			// columns are selected.
			result = qb.selectColumns("cardSuffix", "bankName").distinct().query();
			if (CollectionUtils.isEmpty(result)) {
				result = Collections.emptyList();
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadCardNumbersFromOperations(...): failed to load data from DB: ", e);
			}
			result = Collections.emptyList();
		}
		return result;
	}

	/**
	 * The limit applies only when positive and the filter only when cardNumber is non-empty,
	 * matched against the cardSuffix column. No ordering is requested.
	 */
	public static List<SmsOperation> loadSmsOperations(final String cardNumber, final long limit) {
		List<SmsOperation> result;
		try {
			final Dao<SmsOperation, Long> smsOperationDao = getDao2(DatabaseObject.SmsOperation);
			QueryBuilder<SmsOperation, Long> qb = smsOperationDao.queryBuilder();
			if (limit > 0) {
				qb.limit(limit);
			}

			if (!TextUtils.isEmpty(cardNumber)) {
				qb.where().eq("cardSuffix", cardNumber);
			}
			result = qb.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadSmsOperations(...): failed to load data from DB: ", e);
			}
			result = Collections.emptyList();
		}
		return result;
	}

	public static void saveSmsOperations(final List<SmsOperation> smsOperations, final boolean writeNewOnly) throws SQLException {
		final Dao<SmsOperation, Long> smsOperationDao = getDao2(DatabaseObject.SmsOperation);
		// The list and flag go to a task run in one transaction.
		runInTransaction(smsOperationDao, new DaoListFlagWriteTask(smsOperationDao, smsOperations, writeNewOnly));
	}

	/**
	 * clearAll is handed to saveEntities as its writeNewOnly argument, which opens its own
	 * transaction.
	 */
	public static void writeSmsOperations(final Dao<SmsOperation, Long> smsOperationDao, final List<SmsOperation> smsOperations,
			final boolean clearAll) throws SQLException {
		saveEntities(smsOperationDao, smsOperations, clearAll);
	}

	public static List<SmsRegex> loadSmsRegexes() {
		return loadList(DatabaseObject.SmsRegex);
	}

	public static void saveSmsRegexes(final List<SmsRegex> smsRegexes, final boolean writeNewOnly) throws SQLException {
		final Dao<SmsRegex, Long> smsRegexDao = getDao2(DatabaseObject.SmsRegex);
		// writeEntities runs its own transaction, so no wrapper is needed here.
		writeEntities(smsRegexDao, smsRegexes, writeNewOnly);
	}

	public static List<SmsBank> loadSmsBanks() {
		List<SmsBank> result;
		try {
			final Dao<SmsBank, Long> smsBankDao = getDao2(DatabaseObject.SmsBank);
			result = smsBankDao.queryForAll();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadSmsBanks(...): failed to load data from DB: ", e);
			}
			result = Collections.emptyList();
		}
		return result;
	}

	public static void saveSmsBanks(final List<SmsBank> smsBanks, final boolean writeNewOnly) throws SQLException {
		final Dao<SmsBank, Long> smsBankDao = getDao2(DatabaseObject.SmsBank);
		final Dao<SmsRegex, Long> smsRegexDao = getDao2(DatabaseObject.SmsRegex);
		// Both DAOs, the list and the flag go to one task under the bank DAO's transaction.
		runInTransaction(smsBankDao, new DaoPairListFlagTask(smsBankDao, smsRegexDao, smsBanks, writeNewOnly));
	}

	/**
	 * writeNewOnly empties the bank table first; the regex table is not cleared here. A bank whose
	 * enabled flag is true is deleted, and any other bank is created or updated with its regexes
	 * pointed at it and written through writeEntities with the flag false.
	 */
	static void writeSmsBanks(final Dao<SmsBank, Long> smsBankDao, final Dao<SmsRegex, Long> smsRegexDao, final Collection<SmsBank> smsBanks,
			final boolean writeNewOnly) throws SQLException {
		if (writeNewOnly) {
			TableUtils.clearTable(smsBankDao.getConnectionSource(), smsBankDao.getDataClass());
		}
		if (!CollectionUtils.isEmpty(smsBanks)) {
			for (SmsBank smsBank : smsBanks) {
				if (smsBank.enabled) {
					smsBankDao.delete(smsBank);
				} else {
					smsBankDao.createOrUpdate(smsBank);
					if (!CollectionUtils.isEmpty(smsBank.regexes)) {
						for (SmsRegex smsRegex : smsBank.regexes) {
							smsRegex.smsBank = smsBank;
						}
						writeEntities(smsRegexDao, smsBank.regexes, false);
					}
				}
			}
		}
	}

	/**
	 * Up to limit statements for the card suffix, newest transDate first, each linked report
	 * refreshed so its columns are filled. Any exception, not only SQLException, yields an empty
	 * list.
	 */
	public static List<MdmStatement> loadMdmStatements(final String cardNumberSuffix, final long limit) {
		List<MdmStatement> result;
		try {
			final Dao<MdmStatement, String> smsOperationDao = getDao2(DatabaseObject.MdmStatement);
			final Dao<MdmLinkedReport, Long> mdmLinkedReportDao = getDao2(DatabaseObject.MdmLinkedReport);

			QueryBuilder<MdmStatement, String> qb = smsOperationDao.queryBuilder();
			qb.orderBy("transDate", false).limit(limit);
			qb.where().eq("cardSuffix", cardNumberSuffix);

			result = qb.query();

			for (MdmStatement stmt : result) {
				if (stmt.melnelinReport != null) {
					mdmLinkedReportDao.refresh(stmt.melnelinReport);
				}
			}
		} catch (Exception e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMdmStatements(...): failed to load data from DB: ", e);
			}
			result = Collections.emptyList();
		}
		return result;
	}

	/**
	 * As loadMdmStatements, but transDate must lie within from and to, both inclusive, and there
	 * is no limit.
	 */
	public static List<MdmStatement> loadMdmStatementsBetween(final String cardNumberSuffix, final long from, final long to) {
		List<MdmStatement> result;
		try {
			final Dao<MdmStatement, String> smsOperationDao = getDao2(DatabaseObject.MdmStatement);
			final Dao<MdmLinkedReport, Long> mdmLinkedReportDao = getDao2(DatabaseObject.MdmLinkedReport);
			QueryBuilder<MdmStatement, String> qb = smsOperationDao.queryBuilder();
			qb.orderBy("transDate", false);
			qb.where().eq("cardSuffix", cardNumberSuffix)
					.and().ge("transDate", from)
					.and().le("transDate", to);

			result = qb.query();
			for (MdmStatement stmt : result) {
				if (stmt.melnelinReport != null) {
					mdmLinkedReportDao.refresh(stmt.melnelinReport);
				}
			}
		} catch (Exception e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMdmStatements(...): failed to load data from DB: ", e);
			}
			result = Collections.emptyList();
		}
		return result;
	}

	public static void saveMdmStatements(final List<MdmStatement> mdmStatements, final String cardNumberSuffix, final boolean writeNewOnly) throws SQLException {
		final Dao<MdmStatement, String> mdmStatementDao = getDao2(DatabaseObject.MdmStatement);
		final Dao<MdmLinkedReport, Long> mdmLinkedReportDao = getDao2(DatabaseObject.MdmLinkedReport);
		final Dao<MdmLinkedReportParameter, Long> mdmLinkedReportParameterDao = getDao2(DatabaseObject.MdmLinkedReportParameter);
		final Dao<MdmLinkedCommissionReport, Long> mdmLinkedCharacterReportDao = getDao2(DatabaseObject.MdmLinkedCommissionReport);

		// All four DAOs go to one task under the statement DAO's transaction.
		runInTransaction(mdmStatementDao, new SevenArgSyncTask(mdmStatements, cardNumberSuffix, writeNewOnly, mdmStatementDao,
				mdmLinkedReportDao, mdmLinkedReportParameterDao, mdmLinkedCharacterReportDao));
	}

	public static void writeMdmStatements(final List<MdmStatement> mdmStatements, final String cardNumberSuffix, final boolean writeNewOnly,
			final Dao<MdmStatement, String> mdmStatementDao,
			final Dao<MdmLinkedReport, Long> mdmLinkedReportDao, final Dao<MdmLinkedReportParameter, Long> mdmLinkedReportParameterDao,
			final Dao<MdmLinkedCommissionReport, Long> mdmLinkedCharacterReportDao) throws SQLException {
		// With writeNewOnly, everything stored for this card suffix is removed before the incoming
		// statements are written. The order is fixed: children first, then linked reports, then
		// statements. Both subqueries read melnelinReport_id from the statement rows, so deleting
		// statements or linked reports earlier would leave the child rows unmatched and orphaned.
		if (writeNewOnly) {
			// Subquery selecting the linked report ids of this card suffix's statements.
			final QueryBuilder<MdmStatement, String> mdmStatementQB = mdmStatementDao.queryBuilder();
			mdmStatementQB.selectColumns("melnelinReport_id");
			Where<MdmStatement, String> where = mdmStatementQB.where();
			where.eq("cardSuffix", cardNumberSuffix);

			// Subquery over linked reports whose dbId is among those ids; both child deletes use
			// it, and its Where drives the linked-report delete.
			final QueryBuilder<MdmLinkedReport, Long> linkedReportQB = mdmLinkedReportDao.queryBuilder();
			linkedReportQB.selectColumns("dbId");
			final Where<MdmLinkedReport, Long> linkedReportWhere = linkedReportQB.where().in("dbId", mdmStatementQB);

			DeleteBuilder<MdmLinkedCommissionReport, Long> linkedCharacterDB = mdmLinkedCharacterReportDao.deleteBuilder();
			linkedCharacterDB.where().in("mdmLinkedReport_id", linkedReportQB);
			mdmLinkedCharacterReportDao.delete(linkedCharacterDB.prepare());

			DeleteBuilder<MdmLinkedReportParameter, Long> mdmLinkedReportParameterDB = mdmLinkedReportParameterDao.deleteBuilder();
			mdmLinkedReportParameterDB.where().in("mdmLinkedReport_id", linkedReportQB);
			mdmLinkedReportParameterDao.delete(mdmLinkedReportParameterDB.prepare());

			DeleteBuilder<MdmLinkedReport, Long> mdmLinkedReportDB = mdmLinkedReportDao.deleteBuilder();
			mdmLinkedReportDB.setWhere(linkedReportWhere);
			mdmLinkedReportDB.delete();

			// Statements go last, because the deletes above still need their melnelinReport_id
			// values.
			DeleteBuilder<MdmStatement, String> mdmStatementDB = mdmStatementDao.deleteBuilder();
			mdmStatementDB.setWhere(where);
			mdmStatementDB.delete();

		} else {
			// Lists.transform gives a lazy view of the incoming statement ids through
			// MdmStatement.ID_FUNCTION.
			final List<String> idsToDelete = Lists.transform(mdmStatements, MdmStatement.ID_FUNCTION);

			final QueryBuilder<MdmStatement, String> mdmStatementQueryBuilder = mdmStatementDao.queryBuilder();
			final Where<MdmStatement, String> statementWhere = mdmStatementQueryBuilder.where();
			// Only stored statements among the incoming ids that have a linked report are read.
			// Their reports and the reports' children are deleted here, while the statement rows
			// themselves are overwritten later by createOrUpdate.
			statementWhere.in("id", idsToDelete)
					.and()
					.isNotNull("melnelinReport_id");

			final List<MdmStatement> statementsToDelete = mdmStatementQueryBuilder.query();

			for (int i = 0, statementsToDeleteSize = statementsToDelete.size(); i < statementsToDeleteSize; i++) {
				final MdmStatement statement = statementsToDelete.get(i);
				mdmLinkedReportDao.delete(statement.melnelinReport);
				mdmLinkedReportParameterDao.delete(statement.melnelinReport.parameters);
				mdmLinkedCharacterReportDao.delete(statement.melnelinReport.commissionReports);
			}
		}

		// Each linked report is created before its statement is written, so the statement is saved
		// pointing at the stored report; parameters and commission reports are pointed back at the
		// report before insert.
		for (int i = 0, mdmStatementsSize = mdmStatements.size(); i < mdmStatementsSize; i++) {
			final MdmStatement statement = mdmStatements.get(i);
			final MdmLinkedReport melnelinReport = statement.melnelinReport;
			if (melnelinReport != null) {
				mdmLinkedReportDao.create(melnelinReport);
				if (!CollectionUtils.isEmpty(melnelinReport.parameters)) {
					for (MdmLinkedReportParameter parameter : melnelinReport.parameters) {
						parameter.mdmLinkedReport = melnelinReport;
					}
					createAll(mdmLinkedReportParameterDao, melnelinReport.parameters);
				}

				if (!CollectionUtils.isEmpty(melnelinReport.commissionReports)) {
					for (MdmLinkedCommissionReport characterReport : melnelinReport.commissionReports) {
						characterReport.mdmLinkedReport = melnelinReport;
					}
					createAll(mdmLinkedCharacterReportDao, melnelinReport.commissionReports);
				}
			}
			// createOrUpdate, so an incoming statement whose id is already stored replaces that
			// row.
			mdmStatementDao.createOrUpdate(statement);
		}
	}

	public static void saveFaqQuestions(final List<FaqQuestion> faqQuestions, final boolean writeNewOnly) throws SQLException {
		final Dao<FaqQuestion, Long> dao = getDao2(DatabaseObject.Faq);
		// writeEntities runs its own transaction.
		writeEntities(dao, faqQuestions, writeNewOnly);
	}

	/**
	 * Resolves the DAO by class with Long ids and hands everything to saveEntities.
	 */
	public static <T> void saveAll(final Class<T> aClass, final Collection<T> dtoList, final boolean writeNewOnly) throws SQLException {
		final Dao<T, Long> dao = getDao3(aClass);
		saveEntities(dao, dtoList, writeNewOnly);
	}

	public static <T> void saveEntities(final Dao<T, Long> dao, final Collection<T> dtoList, final boolean writeNewOnly) throws SQLException {
		// The flag, DAO and list go to a task run in one transaction.
		runInTransaction(dao, new ClearOptionalTableTask(writeNewOnly, dao, dtoList));
	}

	/**
	 * Upserts one entity by id without a transaction.
	 */
	public static <T> void saveEntity(final Class<T> entityClass, final T entity) throws SQLException {
		final Dao<T, Long> dao = getDao3(entityClass);
		dao.createOrUpdate(entity);
	}

	/**
	 * Like saveAll but with a generic id type, going through writeEntities.
	 */
	public static <T, ID> void saveEntitiesOf(final Class<T> entityClass, final Collection<T> dtoList, final boolean writeNewOnly) throws SQLException {
		final Dao<T, ID> dao = getDao3(entityClass);
		writeEntities(dao, dtoList, writeNewOnly);
	}

	private static <T, ID> void writeEntities(final Dao<T, ID> dao, final Collection<T> dtoList, final boolean writeNewOnly) throws SQLException {
		// The DAO, list and flag go to a task run in one transaction on that DAO.
		runInTransaction(dao, new CollectionFlagTask(dao, dtoList, writeNewOnly));
	}

	/**
	 * Items flagged deleted through Validatable (isValid carries the deleted flag) are removed. Every other item is created or updated
	 * by id. clearOld empties the table first.
	 */
	static <T, ID> void writeEntitiesAndClear(final Dao<T, ID> dao, final Collection<T> dtoList, final boolean clearOld) throws SQLException {
		if (clearOld) {
			TableUtils.clearTable(dao.getConnectionSource(), dao.getDataClass());
		}
		if (!CollectionUtils.isEmpty(dtoList)) {
			for (T dto : dtoList) {
				if ((dto instanceof Validatable) && ((Validatable) dto).isValid()) {
					dao.delete(dto);
				} else {
					dao.createOrUpdate(dto);
				}
			}
		}
	}

	/**
	 * Unchecked cast: T must match the DTO class the DatabaseObject names.
	 */
	public static <T> List<T> loadList(final DatabaseObject databaseObject) {
		return loadAll((Class<T>) databaseObject.getDtoClass());
	}

	/**
	 * Catches every Exception, not only SQLException, and returns an empty list.
	 */
	public static <T> List<T> loadAll(final Class<T> dtoClass) {
		List<T> items;
		try {
			final Dao<T, Long> dao = getDao3(dtoClass);
			items = dao.queryForAll();
		} catch (Exception e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadListData(...): failed to load data from DB: ", e);
			}
			items = Collections.emptyList();
		}
		return items;
	}

	/**
	 * Failures are logged and swallowed; deleting an id that has no row removes nothing.
	 */
	public static <T> void deleteById2(final Class<T> dtoClass, final long dtoId) {
		try {
			final Dao<T, Long> dao = getDao3(dtoClass);
			dao.deleteById(dtoId);
		} catch (Exception e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.deleteById(...): failed: ", e);
			}
		}
	}

	/**
	 * The stored key is group followed directly by key with no separator: group a. and key b look
	 * up a.b, and the pairs (ab, c) and (a, bc) address the same row. Returns KeyValue.EMPTY, not
	 * null, when no row exists or on failure.
	 */
	public static KeyValue loadKeyValue(final String group, final String key) {
		try {
			final Dao<KeyValue, Long> dao = getDao2(DatabaseObject.KeyValue);
			final List<KeyValue> list = dao.queryForEq("key", group.concat(key));
			if (!CollectionUtils.isEmpty(list)) {
				return list.get(0);
			}
		} catch (Exception e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadKeyValue(...): got SQLException ", e);
			}
		}
		return KeyValue.EMPTY;
	}

	/**
	 * Writes through the given DAO with the same composed key loadKeyValue reads.
	 */
	public static void saveKeyValueWith(final Dao<KeyValue, Long> dao, final String group, final String key,
			final String value) throws SQLException {
		dao.createOrUpdate(new KeyValue(group.concat(key), value));
	}

	/**
	 * Same composed key, written through saveEntity without a transaction.
	 */
	public static void saveKeyValue(final String group, final String key,
			final String value) throws SQLException {
		saveEntity(KeyValue.class, new KeyValue(group.concat(key), value));
	}

	public static void saveUnicomOfferDetails(final UnicomOfferDetails details) throws SQLException {
		final Dao<UnicomOfferDetails, Long> dao = getDao3(UnicomOfferDetails.class);
		// The details go to a task run in one transaction.
		runInTransaction(dao, new UnicomOfferSaveTask(dao, details));
	}

	/**
	 * Excludes checks in UNKNOWN or NEW state, compared by enum name; an empty list also means
	 * failure.
	 */
	public static List<MultiStepSrvShortCheck> loadMultiStepSrvShortChecks() {
		List<MultiStepSrvShortCheck> checks;
		try {
			final Dao<MultiStepSrvShortCheck, Long> dao = getDao2(DatabaseObject.MultiStepSrvShortCheck);
			final QueryBuilder<MultiStepSrvShortCheck, Long> qb = dao.queryBuilder();
			Where<MultiStepSrvShortCheck, Long> where = qb.where();
			where.notIn("state", MultiStepSrvShortCheckInfo.State.UNKNOWN.name(), MultiStepSrvShortCheckInfo.State.NEW.name());
			checks = qb.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMultiStepSrvShortCheckAll(...): got SQLException while selecting operator code: ", e);
			}
			checks = Collections.emptyList();
		}

		return checks;
	}

	public static MultiStepSrvShortCheck loadMultiStepSrvShortCheck(final long paymentId) {
		MultiStepSrvShortCheck check;
		try {
			final Dao<MultiStepSrvShortCheck, Long> dao = getDao2(DatabaseObject.MultiStepSrvShortCheck);

			// Looked up by primary key paymentId; null when absent or on failure.
			check = dao.queryForId(paymentId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMultiStepSrvShortCheck(...): got SQLException while selecting operator code: ", e);
			}
			check = null;
		}

		return check;
	}

	/**
	 * Direct upsert without a transaction.
	 */
	public static void saveMultiStepSrvShortCheck(final MultiStepSrvShortCheck check) throws SQLException {
		final Dao<MultiStepSrvShortCheck, Long> dao = getDao2(DatabaseObject.MultiStepSrvShortCheck);
		dao.createOrUpdate(check);
	}

	public static void saveMultiStepSrvParams(final long serviceId, final List<ServiceParameterMultiStepSrv> parameters) throws SQLException {
		final Dao<ServiceParameterMultiStepSrv, Long> dao = getDao2(DatabaseObject.MultiStepSrvParams);

		// The service id and parameters go to a task run in one transaction.
		runInTransaction(dao, new ServiceParameterReplaceTask(dao, serviceId, parameters));
	}

	/**
	 * Loads a service's parameters and gives each its values. Values for all parameters come from
	 * one IN query and are grouped with Multimaps.index by the key ValueDbIdFunction yields; each
	 * parameter looks its group up by its dbId. A parameter with no group gets an empty list.
	 */
	public static List<ServiceParameterMultiStepSrv> loadMultiStepSrvParams(final long serviceId) {
		List<ServiceParameterMultiStepSrv> parameters;

		try {
			final Dao<ServiceParameterMultiStepSrv, Long> dao = getDao2(DatabaseObject.MultiStepSrvParams);

			parameters = dao.queryForEq("serviceId", serviceId);

			if (!CollectionUtils.isEmpty(parameters)) {
				// Lists.transform yields a lazy view, read when the IN clause is built.
				final List<Long> parameterIds = Lists.transform(parameters, new ServiceParameterDbIdFunction());

				final Dao<ServiceParameterValueMultiStepSrv, Long> valueDao = getDao2(DatabaseObject.MultiStepSrvParameterValue);
				final List<ServiceParameterValueMultiStepSrv> values = valueDao.queryBuilder().where().in("parameterId", parameterIds).query();
				final ImmutableListMultimap<Long, ServiceParameterValueMultiStepSrv> valuesByParamId
						= Multimaps.index(values, new ValueDbIdFunction());

				for (ServiceParameterMultiStepSrv param : parameters) {
					// Copied into an ArrayList because the multimap's lists are immutable and
					// cannot be sorted in place.
					final List<ServiceParameterValueMultiStepSrv> paramValues = new ArrayList<>(valuesByParamId.get(param.dbId));
					Collections.sort(paramValues, PARAMETER_VALUE_ORDER);
					param.setValues(paramValues);
				}
			}
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadServiceParameterMultiStepSrv(...): got SQLException while selecting operator code: ",
						e);
			}
			parameters = Collections.emptyList();
		}

		return parameters;
	}

	public static void saveMultiStepSrvNameValues(final List<MultiStepSrvNameValue> nameValues, final long serviceId) throws SQLException {
		final Dao<MultiStepSrvNameValue, Long> dao = getDao2(DatabaseObject.MultiStepSrvNameValue);

		// The service id and list go to a task run in one transaction.
		runInTransaction(dao, new ServiceListClearTask(dao, serviceId, nameValues));
	}

	public static List<MultiStepSrvNameValue> loadMultiStepSrvNameValues(final long serviceId) {
		List<MultiStepSrvNameValue> nameValues;
		try {
			final Dao<MultiStepSrvNameValue, Long> dao = getDao2(DatabaseObject.MultiStepSrvNameValue);
			// Matches serviceId; an empty list also means failure.
			nameValues = dao.queryForEq("serviceId", serviceId);
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadMultiStepSrvNameValues(...): got SQLException while selecting operator code: ",
						e);
			}
			nameValues = Collections.emptyList();
		}

		return nameValues;
	}

	public static List<MelnelinSettingsDto> loadMelnelinSettings() {
		return loadList(DatabaseObject.MelnelinSettings);
	}

	/**
	 * Changes only the hasKpToken column of the card with that id, the flag loadCardsForCardToCard
	 * reads. Failures are logged, not thrown.
	 */
	public static void setCardToken(final long cardId, final boolean hasToken) {
		try {
			final Dao<Card, Long> cardDao = getDao2(DatabaseObject.Card);

			final UpdateBuilder<Card, Long> updateBuilder = cardDao.updateBuilder();
			updateBuilder.updateColumnValue("hasKpToken", hasToken);
			updateBuilder.where().idEq(cardId);
			updateBuilder.update();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.setCardToken(...): got SQLException while selecting operator code: ", e);
			}
		}
	}

	public static void cleanOldMasterCardDiscounts() {
		try {
			final Dao<MasterCardDiscount, String> masterCardDiscountDao = getDao2(DatabaseObject.MasterCardDiscount);
			final DeleteBuilder<MasterCardDiscount, String> deleteBuilder = masterCardDiscountDao.deleteBuilder();
			// Removes discounts whose endDate is strictly before now; one ending exactly now
			// stays, in line with the inclusive bound in loadActualMasterCardDiscounts.
			deleteBuilder.where().lt("endDate", new Date());
			deleteBuilder.delete();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.cleanOldMasterCardDiscounts(...): got SQLException: ", e);
			}
		}
	}

	public static List<MasterCardDiscount> loadActualMasterCardDiscounts() {
		List<MasterCardDiscount> discounts;
		try {
			final Dao<MasterCardDiscount, String> masterCardDiscountDao = getDao2(DatabaseObject.MasterCardDiscount);

			final QueryBuilder<MasterCardDiscount, String> qb = masterCardDiscountDao.queryBuilder();
			final Date now = new Date();
			// Active now means startDate at most now and endDate at least now, both inclusive,
			// with now taken once for both bounds.
			qb.where().le("startDate", now).and().ge("endDate", now);

			discounts = qb.query();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LOG_TAG)) {
				MelneLinLog.logWarn(LOG_TAG, "In DatabaseUtils.loadActualMasterCardDiscounts(...): got SQLException while selecting operator code: ",
						e);
			}
			discounts = Collections.emptyList();
		}
		return discounts;
	}
}
