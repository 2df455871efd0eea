/*
 * Saves an offer and its documents, discounts and planMonths. A new id creates the offer row and
 * inserts each child list through daos from DatabaseUtils2.getDao3; a known id loads the stored
 * offer, refills its three collections from the incoming one and updates the row.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.torrelio.data.dto.UnicomDiscount;
import com.torrelio.data.dto.UnicomDocument;
import com.torrelio.data.dto.UnicomOfferDetails;
import com.torrelio.data.dto.UnicomPlanMonth;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class UnicomOfferSaveTask implements Callable {
    UnicomOfferSaveTask(Dao dao, UnicomOfferDetails unicomOfferDetails) {
        this.dao = dao;
        this.offer = unicomOfferDetails;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        // Example: an id absent from the table takes this branch, so create never runs for an
        // existing id.
        if (!dao.idExists(offer.id)) {
            dao.create(this.offer);
            DatabaseUtils2.createAll(DatabaseUtils2.getDao3(UnicomDocument.class), offer.documents);
            DatabaseUtils2.createAll(DatabaseUtils2.getDao3(UnicomDiscount.class), offer.discounts);
            DatabaseUtils2.createAll(DatabaseUtils2.getDao3(UnicomPlanMonth.class), offer.planMonths);
        } else {
            UnicomOfferDetails unicomOfferDetails = (UnicomOfferDetails) dao.queryForId(offer.id);
            // Clearing before addAll leaves each stored collection with exactly the incoming
            // entries rather than old plus new.
            unicomOfferDetails.documents.clear();
            unicomOfferDetails.discounts.clear();
            unicomOfferDetails.planMonths.clear();

            unicomOfferDetails.documents.addAll(offer.documents);
            unicomOfferDetails.discounts.addAll(offer.discounts);
            unicomOfferDetails.planMonths.addAll(offer.planMonths);
            // The update is issued with the incoming offer object, not the loaded copy.
            dao.update(offer);
        }
        return null;
    }

    private final Dao dao;
    private final UnicomOfferDetails offer;
}
