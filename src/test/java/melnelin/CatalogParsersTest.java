package melnelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrelio.data.dto.News;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.exception.DataException;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class CatalogParsersTest {

    @Test
    public void parsesNewsAndReportsBrokenAnswer() throws Exception {
        List<News> news = NewsParser.parseNews(new JSONObject("{\"newslist\":{\"list\":["
                + "{\"id\":5,\"title\":\"T\",\"body\":\"Full\",\"timestamp\":1000}]}}"));
        assertEquals(1, news.size());
        assertEquals(5, news.get(0).entryId);
        assertEquals("T", news.get(0).newsTitle);
        assertEquals("", news.get(0).newsSmallBody);
        assertEquals("Full", news.get(0).newsFullBody);
        assertEquals(1000, news.get(0).timestamp);
        try {
            NewsParser.parseNews(new JSONObject("{\"newslist\":{\"list\":[{\"id\":5}]}}"));
            fail();
        } catch (DataException expected) {
        }
    }

    @Test
    public void parsesCategories() throws Exception {
        IdentifiedList<ServicesCategory> categories = ServicesCategoriesParser.parseCategories(new JSONObject(
                "{\"cats\":{\"conf\":{\"id\":42,\"cat\":["
                        + "{\"id\":1,\"order\":3,\"desc\":\"Mobile\",\"pic\":\"m\",\"top_flag\":true},"
                        + "{\"id\":2,\"desc\":\"Cash\",\"pic\":\"c\",\"type\":\"CASH_OUT\"}]}}}"));
        assertEquals(42, categories.id);
        assertEquals(2, categories.items.size());
        ServicesCategory mobile = categories.items.get(0);
        assertEquals(3, mobile.order);
        assertTrue(mobile.showAtHome);
        assertTrue(mobile.isTop);
        ServicesCategory cash = categories.items.get(1);
        assertEquals(Long.MAX_VALUE, cash.order);
        assertFalse(cash.showAtHome);
        assertNull(ServicesCategoriesParser.parseCategories(null));
    }

    @Test
    public void parsesProvidersInArrayOrder() throws Exception {
        ServiceCatalog catalog = ServiceProvidersParser.parseServiceProviders(new JSONObject(
                "{\"prvs\":{\"providers\":[{\"id\":7,\"name\":\"MTS\",\"type\":\"MOBILE\"},{\"id\":9,\"name\":\"Beeline\"}]}}"));
        assertEquals(2, catalog.providers.size());
        assertEquals("MTS", catalog.providers.get(0).desc);
        assertEquals(7, catalog.providers.get(0).id);
        assertEquals(2, catalog.providers.get(1).order);
        assertTrue(catalog.services.isEmpty());
        assertNull(ServiceProvidersParser.parseServiceProviders(new JSONObject("{}")).providers);
    }
}
