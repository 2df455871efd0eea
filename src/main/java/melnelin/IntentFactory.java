package melnelin;

import android.content.ComponentName;
import android.content.Intent;

public class IntentFactory {

    /**
     * Возвращает интент для запуска главной активности приложения.
     *
     * @param component класс для запуска изнутри Intent'а
     * @return Intent для старта главной активности
     */
    public static Intent makeMainActivityIntent(ComponentName component) {
        // The intent uses ACTION_MAIN with CATEGORY_LAUNCHER for the given component.
        return Intent.makeMainActivity(component);
    }
}
