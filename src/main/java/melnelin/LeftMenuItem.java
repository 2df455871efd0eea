package melnelin;

import android.app.Activity;

import com.torrelio.ui.common.LeftMenu;

/**
 * Wraps a LeftMenu value. Equality and the hash code depend only on that value.
 */
public class LeftMenuItem {
    private final LeftMenu leftMenu;

    /**
     * @param leftMenu пункт левого меню, для которого создается экземпляр {@link LeftMenuItem}.
     */
    public LeftMenuItem(LeftMenu leftMenu) {
        this.leftMenu = leftMenu;
    }

    public LeftMenu getLeftMenu() {
        return leftMenu;
    }

    /**
     * @return id ресурса с текстом пункта
     */
    public int getTextResId() {
        return leftMenu.getText();
    }

    /**
     * @return целевая активити пункта меню
     */
    public Class<? extends Activity> getTargetActivity() {
        return leftMenu.getTarget();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeftMenuItem that = (LeftMenuItem) o;

        // Compares by reference, so two items are equal only when they wrap the same LeftMenu
        // instance. hashCode follows the same object.
        if (leftMenu != that.leftMenu) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return leftMenu.hashCode();
    }
}
