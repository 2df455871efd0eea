/*
 * Fluent builder that adds pages to a MelnelinTabHost; every addTab overload ends in host.addPage
 * and returns the builder for chaining.
 */
package melnelin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torrelio.ui.widgets.MelnelinTabHost;

public class TabHostBuilder
{
    final MelnelinTabHost host;

    /**
     * The marker argument is ignored; it only makes this public constructor distinct from the
     * private one it delegates to.
     */
    public TabHostBuilder(MelnelinTabHost host, OverloadMarker unused)   {
        this(host);
    }

    private TabHostBuilder(MelnelinTabHost host) {
        this.host = host;
    }

    public TabHostBuilder addTab(int titleId, Class<? extends Fragment> fragmentClass) {
        // Resource ids are resolved through the host's context, so an unknown id throws
        // Resources.NotFoundException.
        return addTab(host.getContext().getString(titleId), fragmentClass);
    }

    public TabHostBuilder addTab(int titleId, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        return addTab(host.getContext().getString(titleId), fragmentClass, arguments);
    }

    public TabHostBuilder addTab(CharSequence title, Class<? extends Fragment> fragmentClass) {
        // Omitting arguments passes a null Bundle to addPage.
        return addTab(title, fragmentClass, null);
    }

    public TabHostBuilder addTab(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        host.addPage(title, fragmentClass, arguments);
        return this;
    }
}
