/*
 * Contact data source. loadLocalData reads stored contacts and sorts them by name. createRequest
 * builds an upload-contacts request unless the last one was made under a minute ago. Loaded or
 * updated lists are filtered by the activity, stored as a copy, cleared of stale selections and
 * announced. The last-update time in preferences links the throttling in createRequest with
 * restoreState.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.contacts.BaseContactsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsLoadCallback implements DataSource<UserContactInfo> {
	final BaseContactsActivity activity;

	private ContactsLoadCallback(final BaseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The layout listener argument is ignored.
	 */
	public ContactsLoadCallback(BaseContactsActivity activity, ContactsLayoutListener contactsLayoutListener) {
		this(activity);
	}

	private void applyContacts(List<UserContactInfo> contacts) {
		contacts = activity.filterContacts(contacts);

		// The filtered list is copied into a new ArrayList before being stored, then selections no
		// longer present are pruned against it.
		BaseContactsActivity.setContacts(activity, new ArrayList<>(contacts));
		BaseContactsActivity.pruneSelectedContacts(activity);

		activity.needsRelogin();

		BaseContactsActivity.notifyContactsLoaded(activity, BaseContactsActivity.getContacts(activity));
	}

	@Override
	public void onDataLoaded(final List<UserContactInfo> contacts) {
		// A null or empty loaded list leaves the current contacts as they are, whereas
		// onDataUpdated applies any list.
		if ((null != contacts) && !contacts.isEmpty()) {
			applyContacts(contacts);
		}
	}


	@Override
	public void restoreState(final Bundle savedInstanceState) {
		// Stamps the current time as the last update, so a createRequest within the next minute is
		// throttled.
		final long lastUpdate = System.currentTimeMillis();
		MelneLinApplication.getPreferencesManager().setLastContactsUpdate(lastUpdate);
	}

	@Override
	public void onDataUpdated(final List<UserContactInfo> data) {
		applyContacts(data);
	}

	@Override
	public Request createRequest() {
		final Request request;
		final long currentTime = System.currentTimeMillis();
		final PreferencesManager pm = MelneLinApplication.getPreferencesManager();
		final long lastUpdate = pm.getLastContactsUpdate();
		// at most one contacts request per minute
		if (lastUpdate > currentTime - 60000) {
			// Reached when the last update is under 60000 ms old: last 100000 and now 150000 gives
			// 100000 > 90000; at now 170000 the test fails and a request is built.
			MelneLinLog.logInfo(activity.getLogTag(), "Contacts request throttled");
			request = null;
		} else {
			MelneLinLog.logInfo(activity.getLogTag(), "Going to request contacts");
			// The timestamp is saved before the request is built, whatever the request's later
			// outcome.
			pm.setLastContactsUpdate(currentTime);
			request = RequestFactory.uploadContactsRequest();
		}

		return request;
	}

	@Override
	public String getResultExtraKey() {
		return "com.torrelio.data.extras.operationResult";
	}

	@Override
	public List<UserContactInfo> loadLocalData() {
		final List<UserContactInfo> result;
		result = new ArrayList<>(DatabaseMapper.mapUserContacts(DatabaseUtils2.loadUserContacts()));
		Collections.sort(result, new ContactNameComparator(this));

		return result;
	}
}
