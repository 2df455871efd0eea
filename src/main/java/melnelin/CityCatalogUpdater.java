/*
 * Reloads every MdmFormCity row from the database into CityCatalog, replacing its previous cities
 * list on each update.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MdmFormCity;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

final class CityCatalogUpdater implements UpdateListener {

    @Override
    public void onUpdate(UpdateKind uikey, Bundle data) {
        CityCatalog.getInstance().cities = DatabaseUtils2.loadAll(MdmFormCity.class);
    }

}
