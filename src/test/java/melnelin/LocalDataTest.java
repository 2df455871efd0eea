package melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrelio.data.dto.ServicesCategory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void parsedCatalogIsStoredAndReadBack() throws Exception {
        IdentifiedList<ServicesCategory> categories = ServicesCategoriesParser.parseCategories(new JSONObject(
                "{\"cats\":{\"conf\":{\"id\":3,\"cat\":[{\"id\":11,\"order\":2,\"desc\":\"Mobile\",\"pic\":\"m\"}]}}}"));
        DatabaseUtils2.saveServicesCategories(categories.items, true);

        ServicesCategory stored = DatabaseUtils2.loadFirstByField(ServicesCategory.class, 11, "id");
        assertEquals("Mobile", stored.desc);
        assertEquals(2, stored.order);
        assertNull(DatabaseUtils2.loadFirstByField(ServicesCategory.class, 12, "id"));
    }
}
