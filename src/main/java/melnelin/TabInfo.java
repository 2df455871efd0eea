/*
 * Describes one tab by title, fragment class and argument bundle. Two TabInfo objects are equal
 * when fragment class and title match, with args ignored, and hashCode uses the same two fields so
 * equal objects hash alike.
 */
package melnelin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo
{
    public CharSequence title;
    public Class<? extends Fragment> fragmentClass;
    public Bundle args;

    public TabInfo(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args)
    {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;

        if(this != other)
        {
            if (other == null || getClass() != other.getClass()) {
                result = false;
            }
            else
            {
                TabInfo otherTabInfo = (TabInfo)other;

                // Throws NullPointerException if this object's fragmentClass or title is null;
                // title matching follows CharSequence.equals, so a String and a styled sequence
                // with the same text may compare unequal.
                if(!fragmentClass.equals(otherTabInfo.fragmentClass)) {
                    result = false;
                }
                else if(!title.equals(otherTabInfo.title)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        return title.hashCode() * 31 + fragmentClass.hashCode();
    }

    public String getTitle()
    {
        return title.toString();
    }
}
