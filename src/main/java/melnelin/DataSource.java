package melnelin;

import android.os.Bundle;

import com.torrelio.data.request.Request;

import java.util.List;

/**
 * Интерфейс взаимодействия обертки над данными и самих данных. Обертка запрашивает данные из БД и с сервера
 * по DataSource, а также передает полученные данные через него
 *
 * @param <T> тип элементов данных
 */
public interface DataSource<T> {

	void restoreState(Bundle state);

	/**
	 * Read by LocalDataLoadTask off the main thread. The result is stored on the helper as its
	 * items.
	 */
	List<T> loadLocalData();

	void onDataLoaded(List<T> data);

	void onDataUpdated(List<T> data);

	Request createRequest();

	String getResultExtraKey();

}
