/*
 * Builds News items from the list array under newslist, keeping the server's order. id, title,
 * body and timestamp are required for every item and shortBody is optional, so a single incomplete
 * item turns the whole call into a DataException.
 */
package melnelin;

import com.torrelio.data.dto.News;
import com.torrelio.data.exception.DataException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParser {

    public static final List<News> parseNews(final JSONObject obj) throws DataException {
        try {
            final JSONObject newsListObj = obj.getJSONObject("newslist");
            List<News> result = new ArrayList<News>();
            final JSONArray listArray = newsListObj.getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                final JSONObject item = listArray.getJSONObject(i);
                News news = new News();
                news.entryId = item.getLong("id");
                news.newsTitle = item.getString("title");
                // A missing shortBody becomes an empty string, following org.json optString.
                news.newsSmallBody = item.optString("shortBody");
                news.newsFullBody = item.getString("body");
                news.timestamp = item.getLong("timestamp");
                result.add(news);
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

}
