/*
 * Background task that removes one stored landing by id. doInBackground forwards to deleteLanding,
 * which ignores any database exception and returns null.
 */
package melnelin;

public class DeleteLandingTask extends ExecutableTask {

	private long landingId;

	@Override
	protected Object doInBackground(Object[] params) {
		return deleteLanding((Void[]) params);
	}

	public DeleteLandingTask(long id) {
		this.landingId = id;
	}

	protected Void deleteLanding(Void... params) {
		try {
			DatabaseUtils2.deleteLanding(landingId);
		} catch (Exception ignored) {
		}
		return null;
	}
}
